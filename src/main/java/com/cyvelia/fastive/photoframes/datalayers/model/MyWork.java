package com.cyvelia.fastive.photoframes.datalayers.model;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A saved image shown in My Work. Serializable because the whole list is passed to the preview
 * screen as an intent extra.
 */
public class MyWork implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Newest first, by the file's last-modified time. Static, so it is not part of the serialized
     * form.
     */
    public static final Comparator<MyWork> sortByTime = (a, b) -> Long.compare(b.lastModified, a.lastModified);

    private final String imagePath;
    private final long size;
    private final long lastModified;
    private boolean selected;

    public MyWork(String imagePath, long size, long lastModified) {
        this.imagePath = imagePath;
        this.size = size;
        this.lastModified = lastModified;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
