/*
 * Declares an empty entity class with no fields or methods.
 */
package com.evmerel.account.easytransfer.entity;

public class DeviceCompatInfo {
}
