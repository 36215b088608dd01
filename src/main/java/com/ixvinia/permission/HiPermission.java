package com.ixvinia.permission;

/**
 * Value type of HiCache's map; nothing reads its members yet.
 */
final class HiPermission {
}
