/*
 * Declares an empty type with no fields or methods; it holds no data.
 */
package com.evmerel.account.function.easytransfer.entity;

public class DeviceCompatInfo {
}
