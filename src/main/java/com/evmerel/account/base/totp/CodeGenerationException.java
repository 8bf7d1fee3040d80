/*
 * Checked exception that carries a message and the failure that caused it.
 */
package com.evmerel.account.base.totp;

public class CodeGenerationException extends Exception {
    public CodeGenerationException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
