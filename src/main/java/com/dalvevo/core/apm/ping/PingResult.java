/*
 * Parses the text output of a ping run into counters and timings, using one regular expression per
 * statistic. Each statistic comes from its first match, except the per-packet times, which collect
 * every match in output order. A statistic whose line is missing keeps its default: null for snt,
 * received and loss, and an empty string for the round-trip figures. NetPing and NetTraceRoute
 * build instances from captured output, and PingManager reads them only through the getters.
 */
package com.dalvevo.core.apm.ping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PingResult implements Serializable {

    private String snt;
    private String received;
    private String loss;
    private List<String> times; //时间
    private String best = "";   //最好
    private String wrst = "";   //最差
    private String avg = "";    //平均
    private String mdev = "";

    public PingResult(String text) {
        Matcher matcher = null;
        Pattern patternSnt = null;
        Pattern patternReceived = null;
        Pattern patternLoss = null;
        Pattern patternTime = null;
        String[] arr = null;

        //统计time=?:(?<=time=)([\.0-9]+)(?=\sms) ?time=(\d+) ms
        patternTime = Pattern.compile("(?<=time=)([\\.0-9]+)(?=\\sms)");
        matcher = patternTime.matcher(text);
        times = new ArrayList<>();
        while(matcher.find()){
            times.add(matcher.group());
        }

        //统计snt: (?<=\s)(\d+)(?=\spackets transmitted)?
        patternSnt = Pattern.compile("(?<=\\s)(\\d+)(?=\\spackets transmitted)");
        // From "4 packets transmitted, 4 received, 0% packet loss" the snt, received and loss
        // patterns yield "4", "4" and "0%".
        matcher = patternSnt.matcher(text);
        if(matcher.find()){
            snt = matcher.group();
        }

        //统计received:?(?<=\s)(\d+)(?=\sreceived)?
        patternReceived = Pattern.compile("(?<=\\s)(\\d+)(?=\\sreceived)");
        matcher = patternReceived.matcher(text);
        if(matcher.find()){
            received = matcher.group();
        }

        //统计loss:?  ([\.0-9]+%) packet loss
        patternLoss = Pattern.compile("(?<=\\s)([\\.0-9]+%)(?=\\spacket loss)");
        matcher = patternLoss.matcher(text);
        if(matcher.find()){
            loss = matcher.group();
        }

        //统计:best/avg/wrst
        matcher = Pattern.compile("(?<=rtt min/avg/max/mdev =\\s)([\\.0-9/]+)(?=\\sms)").matcher(text);
        if(matcher.find()){
            // The summary "rtt min/avg/max/mdev = 1.2/3.4/5.6/0.7 ms" splits into best 1.2, avg
            // 3.4, wrst 5.6 and mdev 0.7.
            arr = matcher.group().split("/");
            best = arr[0];
            avg = arr[1];
            wrst = arr[2];
            mdev = arr[3];
        }
    }

    public String getSnt() {
        return snt;
    }

    public String getReceived() {
        return received;
    }

    public String getLoss() {
        return loss;
    }

    public List<String> getTimes() {
        return times;
    }

    public String getBest() {
        return best;
    }

    public String getWrst() {
        return wrst;
    }

    public String getAvg() {
        return avg;
    }

    public String getMdev() {
        return mdev;
    }
}
