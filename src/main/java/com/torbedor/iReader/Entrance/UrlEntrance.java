package com.torbedor.iReader.Entrance;

/**
 * The older name of EntranceRouter, kept for its callers.
 */
public class UrlEntrance extends EntranceRouter {
}
