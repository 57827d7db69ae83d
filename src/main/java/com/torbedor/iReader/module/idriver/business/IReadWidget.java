package com.torbedor.iReader.module.idriver.business;

/**
 * A reading widget that the business plugin puts into a container of the host's screen.
 */
public interface IReadWidget {
}
