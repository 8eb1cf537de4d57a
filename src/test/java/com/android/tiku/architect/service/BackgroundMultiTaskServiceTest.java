/*
 * Runs BackgroundMultiTaskService's intent path to load a paper report's answer details. setUp
 * signs in, registers a Receiver on the default EventBus and loads paper 301 through
 * CommonDataLoader, blocking on the LoadResult. answerDetails then gives the service an answer id,
 * the paper's question ids and a PaperDetailDataHandler, and waits for the ReportPaperMessage the
 * service posts.
 */
package com.android.tiku.architect.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;

import com.android.tiku.architect.common.message.ReportPaperMessage;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.LoadResult;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.datahandler.PaperDetailDataHandler;
import com.android.tiku.architect.dataconverter.ExerciseReportDataConverter;
import com.android.tiku.architect.model.wrapper.PaperContent;
import com.android.tiku.architect.testsupport.ApiStandIn;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paper report's data: the paper, then its answer details through the service's message. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundMultiTaskServiceTest {

    /**
     * This EventBus version finds onEventMainThread by its name and calls it on the main thread;
     * the test then reads the last message it stored.
     */
    public static class Receiver {
        public ReportPaperMessage message;

        public void onEventMainThread(ReportPaperMessage msg) {
            message = msg;
        }
    }

    private final Receiver receiver = new Receiver();
    private Context context;
    private PaperContent paper;

    @Before
    public void setUp() {
        ApiStandIn.start();
        context = RuntimeEnvironment.getApplication();
        ApiStandIn.signIn(context);
        // Registered before the load, and unregistered in tearDown, so that each test's receiver
        // is the only one on the default bus.
        EventBus.getDefault().register(receiver);
        LoadResult<PaperContent> result = new LoadResult<>();
        CommonDataLoader.getInstance().loadPaper("301", "101", context, () -> "test", result);
        // await fails setUp if the paper load reports a failure instead of data.
        paper = result.await();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(receiver);
    }

    private ReportPaperMessage answerDetails(String userAnsId) {
        // The same id string goes into both the intent extra and the handler.
        String ids = ExerciseReportDataConverter.getPaperQuestionIds(paper);
        Intent intent = new Intent(context, BackgroundMultiTaskService.class);
        intent.putExtra("userAnsId", userAnsId);
        intent.putExtra("paperQuestionIds", ids);
        intent.putExtra("environmentTag", "test");
        intent.putExtra("dataHandler", new PaperDetailDataHandler(ids, paper));
        // handleIntent runs onHandleIntent directly; the message can still arrive later, so the
        // test waits for the receiver to be filled.
        Robolectric.buildIntentService(BackgroundMultiTaskService.class, intent).handleIntent();
        ApiStandIn.waitFor(() -> receiver.message != null);
        return receiver.message;
    }

    @Test
    public void unknownAnswerIdIsPostedOnFail() {
        // An answer id that has no record must post ON_FAIL with DATA_EMPTY under the failType
        // key.
        ReportPaperMessage msg = answerDetails("9999");
        assertEquals(ReportPaperMessage.Type.ON_FAIL, msg.type);
        assertSame(DataFailType.DATA_EMPTY, msg.get("failType"));
    }
}
