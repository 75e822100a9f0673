/*
 * Stand-in for the ffmpeg wrapper's response handler, under the shrunk name a.a.a.d that
 * EditActivity uses. Written for this project; not the library's code.
 */
package a.a.a;

/**
 * Hears about one ffmpeg command; every call comes on the main thread.
 */
public interface d {

    /** The command is starting. */
    void a();

    /** The command exited with code 0; the whole output. */
    void a(String output);

    /** The command failed (non-zero exit or could not start); the whole output. */
    void b(String output);

    /** Called last, after a(String) or b(String). */
    void b();

    /** One line of output while the command runs. */
    void c(String line);
}
