package com.torbedor.iReader.idea;

/**
 * The ideas (readers' notes on paragraphs) of the open book that the page painter marks. The
 * short-story reader loads none.
 */
public class IdeaManager {
}
