/*
 * Stand-in for the ffmpeg wrapper's entry point, under the shrunk name a.a.a.h that EditActivity
 * uses. Written for this project: runs the system "ffmpeg" executable; not the library's code.
 */
package a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs ffmpeg commands on background threads and reports to a d on the main thread.
 */
public class h {

    private static h instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private h() {
    }

    /** The single instance; the context is not needed. */
    public static synchronized h a(Context context) {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    /** True when an executable file named ffmpeg is in one of the PATH directories. */
    public boolean a() {
        String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File file = new File(dir.isEmpty() ? "." : dir, "ffmpeg");
            if (file.isFile() && file.canExecute()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts "ffmpeg" with the given arguments (stderr merged into stdout) and returns its handle.
     * The handler gets a() first, c(line) per output line, then a(output) on exit code 0 or
     * b(output) otherwise, then b(). A command killed with b(i) reports nothing after the kill.
     */
    public i a(String[] cmd, d handler) {
        final List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.addAll(Arrays.asList(cmd));
        final i command = new i();
        post(command, handler::a);
        command.thread = new Thread(() -> run(command, args, handler), "ffmpeg");
        command.thread.start();
        return command;
    }

    /** True while the command has not ended (or been killed). */
    public boolean a(i command) {
        return command != null && !command.finished;
    }

    /** Kills the command's process. */
    public void b(i command) {
        if (command != null) {
            command.kill();
            command.finished = true;
        }
    }

    private void run(i command, List<String> args, d handler) {
        StringBuilder output = new StringBuilder();
        int exitCode = -1;
        try {
            Process process;
            synchronized (command) {
                if (command.killed) {
                    return;
                }
                process = new ProcessBuilder(args).redirectErrorStream(true).start();
                command.process = process;
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                final String progressLine = line;
                post(command, () -> handler.c(progressLine));
            }
            reader.close();
            exitCode = process.waitFor();
        } catch (Exception e) {
            output.append(e).append('\n');
        }
        final String result = output.toString();
        final boolean success = exitCode == 0;
        command.finished = true;
        post(command, () -> {
            if (success) {
                handler.a(result);
            } else {
                handler.b(result);
            }
            handler.b();
        });
    }

    /** Runs the call on the main thread unless the command was killed by then. */
    private void post(i command, Runnable call) {
        mainHandler.post(() -> {
            if (!command.killed) {
                call.run();
            }
        });
    }
}
