/*
 * Fetches history records, list entries and action statuses from a remote API, converts each JSON
 * reply into model entries and hands them to DataBridge as JSON strings. Each public request
 * method builds a request object and sends it through ApiClient with an anonymous callback. When
 * the reply body is non-empty, the callback passes it to a private handler that parses it with the
 * shared Gson instance, checks it, maps the fields and posts the result. fillItem is shared by the
 * full history path and the single-record path, so both produce entries of the same shape. Callers
 * reach the one instance through getInstance.
 */
package history;

import model.HistoryModel;
import model.ListModel;
import model.StatusModel;

import android.text.TextUtils;
import android.util.Log;

import bridge.DataBridge;

import com.appsflyer.GsonHolder;

import dto.HistoryResponse;
import dto.ListResponse;
import dto.StatusResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HistoryService
        implements
        events.EventListener {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static HistoryService sInstance;

    private HistoryService() {

    }

    /**
     * Returns the shared instance, creating it on the first call; every later call returns that
     * same object.
     */
    public static HistoryService getInstance() {

        if (sInstance == null)

            sInstance = new HistoryService();


        return sInstance;

    }

    public void init() {


    }

    /**
     * Log tag used by the response handlers when the server answers with a non-zero code.
     */
    public final String

    TAG = decoder.StringDecoder.decode(new byte[] {



    }, "");

    @Override

    public void onEvent(events.EventType type, Object object) {


    }


    /**
     * Responds to a history change by sending a fresh history request; the appKey argument is not
     * forwarded.
     */
    public void onHistoryChanged( String appKey ) {

        requestHistory();
    

    }




    public void onEvent( String appKey) {


    }


    /**
     * Parses a list reply and posts its items. A non-zero code logs the server message and stops.
     * A missing data object, or a null or empty item list, also stops silently, so DataBridge only
     * ever receives a list with at least one entry.
     */
    private void handleListResponse(String value) {

        ListResponse response =

                GsonHolder.getGson().fromJson(value, ListResponse.class);

        if (response.code != 0L) {

            Log.e(TAG, response.message);

            return ;

        }

        if (response.data == null) {

            return ;

        }

        List<ListResponse.Item> list =
                response
                        .data
                        .items;

        if (list == null || list.size( ) <= 0) {

            return ;

        }

        // Copies only id, name and value from each item into a new entry, so the bridge receives
        // the model shape rather than the response type.
        List<ListModel.Entry> itemList = new ArrayList<> ( );

        for (int i = 0; i < list.size ( ); i++) {

            ListModel.Entry item = new ListModel.Entry ( );

            item.id = list.get (i)

                    .id;

            item.name = list.get (i)

                    .name;

            item.value = list.get (i)

                    .value;

            itemList.add (item);

        }

        // All entries go out together as one JSON array string.
        DataBridge.getInstance().postList (

                GsonHolder.getGson().toJson(itemList)
        );


    }




    /**
     * Builds a status entry for the action on parentId from the reply code. The error message is
     * attached only for a non-zero status, so code 0 gives status 0 with no message. The type
     * argument labels which request produced the status.
     */
    private void sendStatus(int parentId, String value, String type) {

        StatusResponse response =

                GsonHolder.getGson().fromJson(value, StatusResponse.class);

        StatusModel.Entry item = new StatusModel.Entry ( );

        item.status = (int) response.code;

        item.type = type;

        item.parentId = parentId;

        if (item.status != 0) {

            item.errorMessage = response.message;

        }

        DataBridge.getInstance().postStatus (

                GsonHolder.getGson().toJson(item)
        );


    }



    /**
     * Maps one server record onto a history entry that the caller has already created. Only the
     * id, title and content fields are always copied; every other field is set or left at its
     * default according to the checks below.
     */
    private void fillItem( HistoryResponse.Record oldItem, HistoryModel.Entry newItem ) {

        newItem.id = oldItem.id;

        // Without a target, both parentId and type keep the entry's defaults.
        if (oldItem.target != null) {

            newItem.parentId = oldItem.target.id;

            // Target type 1 or 2 selects a type label; any other value leaves type unset.
            if (oldItem.target.type == 1) {

                newItem.type = decoder.StringDecoder.decode(new byte[] {

                }, "");



            } else if (oldItem.target.type == 2) {

                newItem.type = decoder.StringDecoder.decode(new byte[] {

                }, "");


            }

        }

        newItem.title = oldItem.title;

        newItem.content = oldItem.content;

        // Status 3 and status 4 each get their own text, and every other status value falls
        // through to the default text.
        if (oldItem.status == 3) {

            newItem.statusText = decoder.StringDecoder.decode(new byte[] {

            }, "");

        } else if (oldItem.status == 4) {

            newItem.statusText = decoder.StringDecoder.decode(new byte[] {

          }, "");

        } else {

            newItem.statusText = decoder.StringDecoder.decode(new byte[] {

            }, "");

        }

        // extraText is copied only when the extra block exists and its text is non-empty;
        // otherwise the field keeps its default.
        if (oldItem.extra != null &&

                !TextUtils.isEmpty(oldItem.extra.text)) {

            newItem.extraText = oldItem.extra.text;

        }



    }



    /**
     * Applies the same checks as handleListResponse: a non-zero code logs and returns, and null
     * data or an empty record list returns without posting.
     */
    private void handleHistoryResponse(String body) {

        HistoryResponse response =
                GsonHolder.getGson().fromJson(
                        body, HistoryResponse.class);

        if (response.code != 0L) {

            Log.e(TAG, response.message);

            return ;

        }

        if (response.data == null) {

            return ;

        }

        List<HistoryResponse.Record> list =
                response
                        .data;

        if (list.size( ) <= 0) {

            return ;

        }

        // Each record goes through fillItem in server order, and the whole list is posted once at
        // the end.
        List<HistoryModel.Entry> itemList = new LinkedList<> ( );

        for (int i = 0; i < list.size ( ); i++) {

            HistoryResponse.Record oldItem = list.get (i);

            HistoryModel.Entry newItem = new HistoryModel.Entry ( );

            fillItem (oldItem, newItem);

            itemList.add (newItem);

        }

        DataBridge.getInstance().postHistory (
                GsonHolder.getGson().toJson(itemList)
        );


    }




    /**
     * Converts the JSON of a single record into an entry through fillItem and posts it. Any
     * exception from parsing, mapping or posting is caught and printed. For bad input nothing is
     * posted, and the caller sees no error.
     */
    public void handleItem(String value) {

        try {

            HistoryResponse.Record oldItem =
                    GsonHolder.getGson()
                            .fromJson(value,
                                    HistoryResponse.Record.class);

            HistoryModel.Entry newItem =
                    new HistoryModel.Entry ( );

            fillItem (oldItem, newItem);

            DataBridge.getInstance().postItem (
                    GsonHolder.getGson().toJson(newItem)
            );


        } catch (Exception e) {

            e.printStackTrace();

        }


    }



    /**
     * Requests list entries for the given ids, which are sent as strings; for example, [7, 42]
     * becomes keys ["7", "42"]. The reply arrives asynchronously and is handled by
     * handleListResponse.
     */
    public void requestByIds(List<Integer> ids) {

        api.ListRequest request =

                new api.ListRequest ( );

        List<String> idList = new LinkedList<> ( );

        for (int i = 0; i < ids.size ( ); i++) {

            idList.add (String.valueOf (ids.get (i)));

        }


        request.keys = idList;

        net.ApiClient
                .getInstance ( )
                .request (

                        decoder.StringDecoder.decode(new byte[] {

                        }, ""),

                        request,

                        new callback.ResponseCallback ( ) {

                            @Override
                            public void onResponse(result.ApiResult resp) {

                                // Null or empty reply bodies are dropped without logging, so the
                                // handler never parses an absent body.
                                if (!TextUtils.isEmpty (resp.value)) {

                                    handleListResponse (resp.value);

                                }

                            }
                        }


                );


    }



    /**
     * Sends an action request for parentId, storing the caller's parameter map in the request as
     * given. A non-empty reply becomes a status entry through sendStatus, tagged with the type
     * string passed below.
     */
    public void requestWithParams(int parentId,
                                  Map<String, String> paramsMap) {

        api.ActionRequest request =

                new api.ActionRequest ( );

        request.parentId = parentId;

        request.params = paramsMap;

        request.action =

                decoder.StringDecoder.decode(new byte[] {

                }, "");


        net.ApiClient
                .getInstance ( )
                .request (

                        decoder.StringDecoder.decode(new byte[] {

                        }, ""),

                        request,

                        new callback.ResponseCallback( ) {

                            @Override
                            public void onResponse(result.ApiResult resp) {

                                if (!TextUtils.isEmpty (resp.value)) {

                                    // The anonymous callback can use parentId because the
                                    // parameter is never reassigned.
                                    sendStatus (parentId,
                                            resp.value,
                                            decoder.StringDecoder.decode(new byte[] {

                                            }, "")
                                    );

                                }

                            }
                        }


                );



    }



    /**
     * Works like requestWithParams, except that it builds its own one-entry parameter map with key
     * stored under a fixed name. The reply is likewise turned into a status entry for parentId.
     */
    public void requestWithParam(int parentId, String key) {

        Map<String, String> paramsMap =
                new HashMap<> ( );

        paramsMap.put (

                decoder.StringDecoder.decode(new byte[] {

                }, ""),

                key
        );


        api.ActionRequest request =

                new api.ActionRequest ( );

        request.parentId = parentId;

        request.params = paramsMap;

        request.action =

                decoder.StringDecoder.decode(new byte[] {

                }, "");


        net.ApiClient
                .getInstance ( )
                .request (

                        decoder.StringDecoder.decode(new byte[] {

                        }, ""),

                        request,

                        new callback.ResponseCallback ( ) {

                            @Override
                            public void onResponse(result.ApiResult resp) {

                                if (!TextUtils.isEmpty (resp.value)) {

                                    sendStatus (parentId,
                                           resp.value,
                                           decoder.StringDecoder.decode(new byte[] {

                                           }, "")
                                    );

                                }

                            }
                        }


                );



    }


    /**
     * Requests the history with a ListRequest whose keys are left unset. The reply goes to
     * handleHistoryResponse, which posts the mapped entries.
     */
    public void requestHistory() {

        api.ListRequest request =

                new api.ListRequest ( );

        net.ApiClient
                .getInstance ( )
                .request (

                        decoder.StringDecoder.decode(new byte[] {

                        }, ""),

                        request,

                        new callback.ResponseCallback ( ) {

                            @Override
                            public void onResponse(result.ApiResult resp) {

                                if (!TextUtils.isEmpty (resp.value)) {

                                    handleHistoryResponse (resp.value);

                                }

                            }
                        }


                );

    }




}
