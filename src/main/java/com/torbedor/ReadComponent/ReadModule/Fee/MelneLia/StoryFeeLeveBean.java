package com.torbedor.ReadComponent.ReadModule.Fee.MelneLia;

/**
 * The short-story fee levels (the story VIP cashier, URL.URL_STORY_VIP_CASHIER) as StoryFeeFetcher
 * parses them from the answer's "body". Nothing reads a level yet, so the bean holds no field.
 */
public class StoryFeeLeveBean {
}
