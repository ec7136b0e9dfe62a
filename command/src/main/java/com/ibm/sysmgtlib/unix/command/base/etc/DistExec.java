package com.ibm.sysmgtlib.unix.command.base.etc;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Runs an external program to completion and keeps its stdout and stderr in memory. Buffers and
 * return code are per instance.
 */
public class DistExec
{
    static String sccs_id = "sccs @(#)10        1.2  src/csm/gui/dcem/com/ibm/unix/distrib/framework/etc/EExec.java, Detc, csm_rbea 1/19/04 23:35:02";

    private static final int READ_BUFFER_SIZE = 4096;
    private static final int OUTPUT_BUFFER_SIZE = 8192;

    private String[] _params;
    private String[] _envs;
    private String _description;

    /**
     * Initialize a DistExec object.
     * @param params First element is the program to run, the rest are
     *                command line args. This is passed directly to the
     *                java.lang.Runtime.exec() method, so individual
     *                strings must be used since no shell processing
     *                will be done.
     * @param envs   String's are in "name=value" format
     */
    public DistExec(String[] params, String[] envs)
    {
        // execInit can use _outputBuffers here because field initializers run before the
        // constructor body.
        execInit();
        _params = params;
        _envs = envs;
    }

    /**
     * Without envs the child inherits this process's environment.
     */
    public DistExec(String params[])
    {
        execInit();
        _params = params;
    }

    public String toString()
    {
        // Needs at least one element. Arguments are joined with single spaces and no quoting, so
        // the text is for display only.
        String cmd = _params[0];
        for (int j = 1; j < _params.length; j++)
        {
            cmd = cmd + " " + _params[j];
        }
        return (cmd);
    }

    /**
     * Exec for the program defined in this DistExec object. All exec
     * characteristics must be defined before calling this method. This
     * is a synchronous call. It completes when the program finishes.
     *
     * @return DistExecResult object containing completion state of the
     *         process.
     */
    public synchronized DistExecResult exec()
    {
        DistExecResult result;

        try
        {
            // Reinitialize the things that get used multiple times
            execInit();
            _runningThread = Thread.currentThread();


            // Run the program
            if (_envs != null)
            {
                _childProcess = Runtime.getRuntime().exec(_params, _envs);
            }
            else
            {
                _childProcess = Runtime.getRuntime().exec(_params);
            }

            // Initialize the input. Nothing is written to it, so it is closed at once and a
            // program that reads its input until end of file does not wait forever.
            _childStdin = new PrintStream(_childProcess.getOutputStream());
            _childStdin.close();

            // Initialize the output readers
            _stdoutReader = new PipeReader(this, STDOUT, (new BufferedReader(new InputStreamReader(_childProcess.getInputStream()), READ_BUFFER_SIZE)));
            // Both pipes are drained on their own threads before waitFor, so a child that fills a
            // pipe cannot stall while this thread waits.
            _stdoutReader.start();

            _stderrReader = new PipeReader(this, STDERR, (new BufferedReader(new InputStreamReader(_childProcess.getErrorStream()), READ_BUFFER_SIZE)));
            _stderrReader.start();

            // Block until both process is ended and stdout / stderr reader threads reach end of file
            //------------------------------------------------
            //First make sure the process has ended
            while (true)
            {
                try
                {
                    // Interrupts are retried, so interrupting the caller never cuts the wait
                    // short.
                    _rc = _childProcess.waitFor();
                }
                catch (InterruptedException e)
                {
                    continue;
                }   
                break;
            }
                
            // Now make sure the threads reading stdout / stderr have received eof
            while (true)
            {
                try
                {
                    // Joining both readers after waitFor ensures all output up to end of file is
                    // in the buffers before the result is built.
                    _stderrReader.join();
                }
                catch (Exception e)
                {
                    continue;
                }   
                while (true)
                {
                    try
                    {
                        _stdoutReader.join();
                    }
                    catch (Exception e)
                    {
                        continue;
                    }
                    break;
                }   
                break;
            }
            //------------------------------------------------
        }

        // Report the exception in stderr so that the client can be made aware
        // of failure
        catch (Exception e)
        {

            // Any failure, such as a program that cannot be started, is returned as stderr text
            // with rc 1, not thrown.
            _outputBuffers[STDERR].append(e.toString());
            _rc = 1;
        }

        result = new DistExecResult(_outputBuffers[STDOUT].toString(), _outputBuffers[STDERR].toString(), _rc);

        if (_processStopped && (_rc != 0)) 
        {
            result.setProcessStopped();
        }

        return (result);
    }

    private static PrintWriter logFile = null;
    private void logOutput(DistExecResult result)
    {
        if (result == null)
        {
            return;
        }
        try
        {
            if (logFile == null)
            {
                logFile = new PrintWriter(new FileOutputStream("/tmp/dshcmds.out"));
            }
            logFile.println("#----------------------------------#");
            logFile.println("#-------Command is:");
            logFile.println(_params[0]);
            logFile.println(result);
            logFile.println();
            logFile.flush();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Initialize output buffers. This method is called in the
     * constructor and before each exec so that multiple execs can
     * be done using the same object
     */
    private void execInit()
    {
        // Buffers are created once and cleared per run. The result copies their contents into new
        // Strings, so clearing does not change earlier results.
        if (_outputBuffers[STDOUT] == null)
        {
            _outputBuffers[STDOUT] = new StringBuffer(OUTPUT_BUFFER_SIZE);
        }
        if (_outputBuffers[STDERR] == null)
        {
            _outputBuffers[STDERR] = new StringBuffer(OUTPUT_BUFFER_SIZE);
        }
        // Reinitialize the things that get used multiple times
        _outputBuffers[STDOUT].setLength(0);
        _outputBuffers[STDERR].setLength(0);
        _rc = -1; // Try not to confuse anyone by keeping prior rc around
        _processStopped = false;
        _childProcess = null;
        _childStdin = null;
    }

    /**
     * Collect output from the reader threads
     */
    private void addOutput(int type, char[] text, int length)
    {
        // Only STDOUT (0) and STDERR (1) index the buffer array.
        if (type > STDERR)
        {
            System.out.println("Someone passed in bad type: " + type);
            return;
        }
        // The two reader threads append to different StringBuffers, whose methods are
        // synchronized.
        _outputBuffers[type].append(text, 0, length);
    }

    private PipeReader _stdoutReader = null;
    private PipeReader _stderrReader = null;
    private PrintStream _childStdin = null;
    private StringBuffer[] _outputBuffers = new StringBuffer[2];
    private int _rc;
    private boolean _processStopped = false;
    private Thread _runningThread = null;

    private int STDOUT = 0;
    private int STDERR = 1;

    /**
     * Child process
     */
    private Process _childProcess = null;

    /**
     * Class to poll the output pipes
     */
    private static class PipeReader extends Thread
    {
        int _type;
        BufferedReader _input;
        private final DistExec exec;

        PipeReader(
            DistExec exec,
            int type,
            BufferedReader inputStream)
        {
                this.exec = exec;
            _type = type;
            _input = inputStream;
        }

        public void run()
        {
            char[] buffer =
                new char[READ_BUFFER_SIZE];
            int size = 0;

            // size starts at 0 to enter the loop.
            while (size >= 0)
            {
                // Reset before each read so an IOException ends the loop the same way end of file
                // does.
                size = -1;
                try
                {
                    size = _input.read(buffer, 0, buffer.length);
                }
                catch (IOException e)
                {
                    System.out.println("Caught unexpected exception " + e);
                }

                if (size > 0)
                {
                    // Pass the characters read on to the output buffer.
                    exec.addOutput(_type, buffer, size);
                }
                else if (size == 0)
                {
                    // A zero return from read indicates that there were
                    // no characters available at this time.
                    try
                    {
                        _input.wait();
                    }
                    catch (InterruptedException e2)
                    {
                        System.out.println("Caught unexpected exception " + e2);
                    }
                }
            }
        }
    }


    public static void main(String[] args)
    {
        try
        {

            DistExec exec = new DistExec(args );
            DistExecResult result = exec.exec();
            System.out.println(exec);
            System.out.println(result);

        }
        catch (Exception e)
        {
            System.out.println("Caught " + e);
            e.printStackTrace();
        }
    }
}
