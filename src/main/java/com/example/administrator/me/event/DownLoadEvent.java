/*
 * Empty marker event: MainActivity posts it on EventBus once permission request 1 is granted.
 */
package com.example.administrator.me.event;

public class DownLoadEvent {
}
