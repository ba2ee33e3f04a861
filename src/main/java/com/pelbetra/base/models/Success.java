package com.pelbetra.base.models;

/**
 * Body of a call that only reports success. Its contents are never read.
 */
public class Success {
}
