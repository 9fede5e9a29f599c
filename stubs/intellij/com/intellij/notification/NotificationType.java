/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the kind of a notification.
 */
package com.intellij.notification;

/**
 * The IDE's type also has WARNING.
 */
public enum NotificationType {
    INFORMATION,
    ERROR
}
