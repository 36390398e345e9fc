package com.yausername.youtubedl_android;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for youtubedl-android's YoutubeDLRequest: a URL and the yt-dlp options to run it with,
 * in the order they were added.
 */
public class YoutubeDLRequest {
    private final String url;
    private final Map<String, List<String>> options = new LinkedHashMap<>();

    public YoutubeDLRequest(String url) {
        this.url = url;
    }

    public YoutubeDLRequest addOption(String option) {
        options.computeIfAbsent(option, k -> new ArrayList<>());
        return this;
    }

    public YoutubeDLRequest addOption(String option, String argument) {
        options.computeIfAbsent(option, k -> new ArrayList<>()).add(argument);
        return this;
    }

    public boolean hasOption(String option) {
        return options.containsKey(option);
    }

    /**
     * The yt-dlp arguments: each option with each of its values, then the URL.
     */
    public List<String> buildCommand() {
        List<String> command = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : options.entrySet()) {
            if (entry.getValue().isEmpty()) {
                command.add(entry.getKey());
            }
            for (String argument : entry.getValue()) {
                command.add(entry.getKey());
                command.add(argument);
            }
        }
        command.add(url);
        return command;
    }
}
