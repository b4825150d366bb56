/*
 * Runs the system ping command against one host, reads its whole standard output and parses it
 * into a PingResult. An empty output or any exception yields null, and the finally block closes
 * the reader and destroys the process on every path.
 */
package com.dalvevo.core.apm.ping;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

class NetPing {

    /**
     * Passed as -c, so ping stops after four probes and closes its output, which lets the readLine
     * loop reach end of stream.
     */
    private final int mSendPingCountPerTask = 4;  //创建ping进程时设置的发包数量

    public PingResult execute(String ip) {
        PingResult result = null;

        BufferedReader br = null;
        Process p = null;

        try {
            String ping = "ping -c " + mSendPingCountPerTask + " " + ip;
            p = Runtime.getRuntime().exec(ping);
            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuilder buffer = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                buffer.append(line).append("\n");
            }
            br.close();

            String text = buffer.toString();
            if (!TextUtils.isEmpty(text)) {
                result = new PingResult(text);
            }

            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }

                if (p != null) {
                    p.destroy();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        return null;
    }
}
