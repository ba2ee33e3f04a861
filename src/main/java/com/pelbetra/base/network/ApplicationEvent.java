/*
 * Events published on the application stream; PotatoInterceptor emits UNAUTHORIZED after a 401
 * response.
 */
package com.pelbetra.base.network;

public enum ApplicationEvent {
    UNAUTHORIZED,
    CLIENT_ACCESS_TOKEN_ACQUIRED,
    VIDEO_VIEW_DISMISSED,
    ACTIVITY_UPDATE,
    USER_UPDATE
}
