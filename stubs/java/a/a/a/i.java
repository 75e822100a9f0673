/*
 * Stand-in for the ffmpeg wrapper's running-command handle, under the shrunk name a.a.a.i that
 * EditActivity uses. Written for this project; not the library's code.
 */
package a.a.a;

/**
 * One ffmpeg command started by h: its process and the thread that reads it.
 */
public class i {

    Thread thread;
    Process process;
    volatile boolean finished;
    volatile boolean killed;

    i() {
    }

    /** Ends the process; once killed, the command reports nothing more. */
    synchronized void kill() {
        killed = true;
        if (process != null) {
            process.destroy();
        }
    }
}
