package com.telnotix.util.entry;

/**
 * A list entry that is either a section header or a row.
 */
public abstract class BaseEntry {
    protected boolean isHeader;
    protected int headerPosition;
    protected String headerText;

    /**
     * Each constructor sets only what it takes. The rest stay false, 0 or null.
     */
    protected BaseEntry(boolean isHeader, int headerPosition) {
        this.isHeader = isHeader;
        this.headerPosition = headerPosition;
    }

    /**
     * Taking header text does not set isHeader; it stays false.
     */
    protected BaseEntry(String headerText, int headerPosition) {
        this.headerText = headerText;
        this.headerPosition = headerPosition;
    }

    protected BaseEntry(String headerText) {
        this.headerText = headerText;
    }

    protected BaseEntry(int headerPosition) {
        this.headerPosition = headerPosition;
    }

    protected BaseEntry(boolean isHeader) {
        this.isHeader = isHeader;
    }

    /** Clears the entry's own state. */
    abstract void reset();
}
