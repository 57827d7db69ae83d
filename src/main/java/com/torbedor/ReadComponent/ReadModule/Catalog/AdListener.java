package com.torbedor.ReadComponent.ReadModule.Catalog;

/**
 * The notes list's owner, handed to each row's holder (the catalog window that hosts the list).
 */
public interface AdListener {
}
