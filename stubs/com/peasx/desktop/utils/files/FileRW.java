/* Stand-in for the maker's library com.peasx.desktop: writes a text file (UTF-8). */
package com.peasx.desktop.utils.files;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class FileRW {

    private final Path path;

    public FileRW(String path) {
        this.path = Path.of(path);
    }

    public void write(String text) {
        try {
            Files.writeString(path, text, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
