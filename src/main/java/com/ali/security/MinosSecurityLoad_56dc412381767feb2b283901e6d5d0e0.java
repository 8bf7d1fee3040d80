package com.ali.security;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 避免多个线程同时加载so
 */
public class MinosSecurityLoad_56dc412381767feb2b283901e6d5d0e0
{
    public static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);
    /**
     * Only one thread loads at a time. A call made while another load runs waits for it to finish
     * before loading.
     */
    public static synchronized void SLoad(String libName){
        if(isLoadLibrary.compareAndSet(false,true)) {
            try {
                System.loadLibrary(libName);
            } finally {
                isLoadLibrary.set(false);
            }
        }
    }
}
