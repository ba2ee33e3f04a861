package com.pelbetra.base.models;

/**
 * The stored push token. Only its arrival matters, so no field beyond the id is read.
 */
public class PushToken extends Model {
}
