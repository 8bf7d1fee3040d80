/*
 * Exposes one shared instance built through a holder class when getInstance first reads it; start
 * and stop have empty bodies.
 */
package com.vivo.testdev.spiderapm.core;

public class AIBoot {
    public static class AIBootHolder{
        private static final AIBoot INSTANCE=new AIBoot();

        private AIBootHolder(){}
    }

    public static AIBoot getInstance() {
        return AIBootHolder.INSTANCE;
    }

    private AIBoot(){}

    public void start(){};

    public void stop(){};
}
