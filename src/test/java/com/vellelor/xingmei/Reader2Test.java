package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbedor.ReadComponent.ReadModule.MelneLia.Continue.ContinueBookManager;
import com.torbedor.iReader.app.URL;

import com.vellelor.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The short-story reader's jobs: the books that continue a short story. */
@RunWith(RobolectricTestRunner.class)
public class Reader2Test {

    @Test
    @Config(instrumentedPackages = "i8.sandbox3")
    public void theBooksThatContinueAShortStoryComeFromTheServer() throws Exception {
        AppStart.startAndAgree();
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        try {
            BackendServer.put(BackendServer.CONTINUE_BOOK, "{\"book_ids\":[7,8,9],\"book_info\":[],\"title\":\"夏夜短篇集\"}");
            final AtomicReference<Boolean> result = new AtomicReference<>();
            final List<Integer> ids = new ArrayList<>();
            ContinueBookManager.INSTANCE.setCallback((success, bookIds) -> {
                ids.clear();
                ids.addAll(bookIds);
                result.set(success);
            });
            ContinueBookManager.INSTANCE.requestContinueBookIds("8");
            ServerFeaturesTest.waitFor("the continue books", () -> result.get() != null);
            assertTrue(result.get());
            assertEquals(Arrays.asList(7, 8, 9), ids);
            assertEquals(3, ContinueBookManager.INSTANCE.findOrder(9));
            assertEquals("夏夜短篇集", ContinueBookManager.INSTANCE.getBookTitle());
            BackendServer.Request sent = BackendServer.requests(BackendServer.CONTINUE_BOOK).get(0);
            assertEquals("8", sent.params.get("book_id"));
            assertEquals("DIRECT", sent.params.get("ab_exp"));

            // a list that does not hold the story asked about is dropped
            ContinueBookManager.INSTANCE.reset();
            result.set(null);
            ContinueBookManager.INSTANCE.requestContinueBookIds("5");
            ServerFeaturesTest.waitFor("the second answer", () -> result.get() != null);
            assertFalse(result.get());
            assertTrue(ContinueBookManager.INSTANCE.getContinueBookIds().isEmpty());
            assertEquals(-1, ContinueBookManager.INSTANCE.findOrder(9));
        } finally {
            BackendServer.stop();
        }
    }
}
