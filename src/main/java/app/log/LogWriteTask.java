package app.log;

public final class LogWriteTask implements Runnable {
    public final int type;
    public final Object payload;
    public final Object target;

    public LogWriteTask(int type, Object payload, Object target) {
        this.type = type;
        this.payload = payload;
        this.target = target;
    }

    public LogWriteTask(java.io.File file, String line) {
        this.type = 0;
        this.target = file;
        this.payload = line;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                java.io.PrintWriter writer = null;
                try {
                    try {
                        writer = new java.io.PrintWriter(
                                new java.io.BufferedWriter(
                                        new java.io.FileWriter((java.io.File) target, true)));
                        writer.println((String) payload);
                        writer.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
