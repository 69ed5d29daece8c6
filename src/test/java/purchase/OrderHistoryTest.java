/*
 * Checks what HistoryService sends over the game socket and what it hands the game. GameServer
 * logs the player in; each request is read with next() and answered by its requestId, and the
 * game's callbacks are read back from server.game by name. One test expects integer ids to go out
 * as strings. The other follows a history list, a refused then served list, and a refused action
 * through to the game.
 */
package purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import connection.FreshStart;

import history.HistoryService;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = new GameServer();
        server.login();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aListRequestAsksForTheGivenIds() throws Exception {
        HistoryService.getInstance().requestByIds(Arrays.asList(4, 7));
        // The integer ids 4 and 7 go out as strings, ["4","7"].
        assertEquals("[\"4\",\"7\"]", server.next().getJSONObject("data").getJSONArray("keys").toString());
    }

    @Test
    public void historyListsAndActionResultsReachTheGame() throws Exception {
        HistoryService history = HistoryService.getInstance();
        history.requestHistory();
        // In the entry handed on, target.id 9 becomes parentId and extra.text "paid" becomes
        // extraText, while title passes through as it is.
        server.answer(server.next(), "{'code':0,'data':[{'id':5,'target':{'id':9,'type':1},'title':'Gems',"
                + "'content':'100','status':3,'extra':{'text':'paid'}}]}");
        // waitFor polls until the game has been handed the list.
        FreshStart.waitFor(() -> server.game.containsKey("postHistory"));
        JSONObject entry = new JSONArray((String) server.game.get("postHistory")).getJSONObject(0);
        assertEquals(9, entry.getInt("parentId"));
        assertEquals("Gems", entry.getString("title"));
        assertEquals("paid", entry.getString("extraText"));

        // A refused list is not handed on; a served one is.
        history.requestByIds(Collections.singletonList(1));
        // Code 2 is a refusal and nothing is posted, so postList first appears after the second
        // answer.
        server.answer(server.next(), "{'code':2,'message':'busy'}");
        history.requestByIds(Collections.singletonList(1));
        server.answer(server.next(), "{'code':0,'data':{'items':[{'id':1,'name':'gift','value':'on'}]}}");
        FreshStart.waitFor(() -> server.game.containsKey("postList"));
        assertEquals("gift", new JSONArray((String) server.game.get("postList")).getJSONObject(0).getString("name"));

        // An action on order 9 carries its parameter; the server's refusal reaches the game with its message.
        history.requestWithParam(9, "k");
        JSONObject action = server.next();
        // The action names order 9 as parentId, and its parameter "k" travels in params.
        assertEquals(9, action.getJSONObject("data").getInt("parentId"));
        assertEquals("k", action.getJSONObject("data").getJSONObject("params").getString(""));
        server.answer(action, "{'code':3,'message':'sold out'}");
        FreshStart.waitFor(() -> server.game.containsKey("postStatus"));
        JSONObject status = new JSONObject((String) server.game.get("postStatus"));
        // The refusal's code 3 becomes status and its message becomes errorMessage; no postItem is
        // sent for it.
        assertEquals(3, status.getInt("status"));
        assertEquals(9, status.getInt("parentId"));
        assertEquals("sold out", status.getString("errorMessage"));
        assertFalse(server.game.containsKey("postItem"));
    }
}
