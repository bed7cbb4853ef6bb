/*
 * Tests that an action built by OperatorLogActionFactory from a TabAction constant and a page
 * class both runs and writes one operator log line. The line's channel comes from the page's
 * LogPage annotation unless the constant's LogMoveAction names a channel of its own. New lines are
 * found by counting Reporter's recent entries before the call and polling past that count
 * afterwards. With logging turned off, the action must still run and no entry may appear.
 */
package com.melvenia.log;

import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.melvenia.android.logging.model.ReportEntry;
import com.melvenia.android.logging.model.Reporter;
import com.melvenia.common.util.NetworkInfoHelper;
import com.melvenia.message.MessageRoute;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Operator logging of page actions: an action registered through OperatorLogActionFactory runs,
 * and its call is logged with the page's channel unless the action names its own.
 */
@RunWith(RobolectricTestRunner.class)
public class OperatorLogActionTest {

    @LogPage(Channel = LogChannelEnum.CARTOON, FirstPage = LogChannelFirstEnum.HOME)
    static class CartoonHomePage {
    }

    /**
     * Static because enum constants cannot reach an instance field of the test; setUp clears it
     * before each test.
     */
    static final List<Object> ran = new ArrayList<Object>();

    @OperatorLogActionEnum
    public enum TabAction implements ActionCallback<Object, Object> {
        @LogMoveAction(moveAction = LogMoveActionEnum.View)
        PageTab(1),
        /**
         * Names its own channel, so its log line must carry "13" where PageTab's carries the
         * page's "12".
         */
        @LogMoveAction(Channel = LogChannelEnum.ANIMATION, moveAction = LogMoveActionEnum.View)
        AnimationTab(2);

        private final int id;

        TabAction(int id) {
            this.id = id;
        }

        @Override
        public int getActionId() {
            return id;
        }

        @Override
        public void action(Object param) {
            ran.add(param);
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
        }
    }

    @Before
    public void setUp() {
        ran.clear();
        MessageRoute.init();
        // Logging is on by default for each test; loggingOffStillRunsAction turns it off after
        // this.
        NetworkInfoHelper.setLogEnabled(true);
    }

    /**
     * Polls every 20 ms for up to 3 seconds until an entry past index before appears, then returns
     * the log text of every entry after it; if none comes in time the list is empty and the size
     * assertion fails.
     */
    private static List<String> logsAfter(int before) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        List<ReportEntry> entries = Reporter.getRecentEntries();
        while (entries.size() <= before && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            entries = Reporter.getRecentEntries();
        }
        List<String> lines = new ArrayList<String>();
        for (ReportEntry entry : entries.subList(before, entries.size())) {
            lines.add(entry.log);
        }
        return lines;
    }

    /** Channel and move action of a log line: the fields after the four header fields. */
    private static String channelAndAction(String line) {
        // The -1 limit keeps trailing empty fields, so indexes 4 and 5 stay in place even when
        // later fields are blank.
        String[] fields = line.split("\\|", -1);
        return fields[4] + "|" + fields[5];
    }

    @Test
    public void actionRunsAndIsLoggedWithPageChannel() throws Exception {
        // Counting first lets logsAfter look only at lines written by this action.
        int before = Reporter.getRecentEntries().size();
        OperatorLogActionFactory.createAction(TabAction.PageTab, CartoonHomePage.class).action("p");

        assertEquals("[p]", ran.toString());
        List<String> lines = logsAfter(before);
        assertEquals(1, lines.size());
        assertEquals("12|view", channelAndAction(lines.get(0)));
    }

    @Test
    public void actionChannelOverridesPageChannel() throws Exception {
        int before = Reporter.getRecentEntries().size();
        OperatorLogActionFactory.createAction(TabAction.AnimationTab, CartoonHomePage.class).action("q");

        List<String> lines = logsAfter(before);
        assertEquals(1, lines.size());
        assertEquals("13|view", channelAndAction(lines.get(0)));
    }

    @Test
    public void loggingOffStillRunsAction() throws Exception {
        NetworkInfoHelper.setLogEnabled(false);
        int before = Reporter.getRecentEntries().size();
        OperatorLogActionFactory.createAction(TabAction.PageTab, CartoonHomePage.class).action("r");

        assertEquals("[r]", ran.toString());
        // A fixed wait gives any late entry time to arrive, so an unchanged count shows nothing
        // was logged while ran still got "r".
        Thread.sleep(300);
        assertEquals(before, Reporter.getRecentEntries().size());
    }
}
