/*
 * An exception that takes its code and message from a ResultCodeDef: getCode returns its value and
 * getMessage its disc text. Both printStackTrace overloads print an "Error:" line with that
 * message before the usual trace.
 */
package com.vivo.bio.auth;

import java.io.PrintStream;
import java.io.PrintWriter;

public class BioAuthException extends Exception {
    private BioConstantDef.ResultCodeDef mCode;

    public BioAuthException(BioConstantDef.ResultCodeDef code){
        mCode = code;
    }

    public int getCode(){
        return mCode.value();
    }

    @Override
    public String getMessage() {
        return mCode.disc();
    }

    @Override
    public void printStackTrace(PrintWriter s) {
        s.println("Error: "+getMessage());
        super.printStackTrace(s);
    }

    @Override
    public void printStackTrace(PrintStream s) {
        s.println("Error:"+ getMessage());
        super.printStackTrace(s);
    }
}
