package com.torbedor.iReader.idea;

/**
 * The reading page's ideas (readers' notes on paragraphs): their manager.
 */
public class IdeaPresenter {

    private final IdeaManager ideaManager = new IdeaManager();

    public IdeaManager getIdeaManager() {
        return ideaManager;
    }
}
