package com.valsalio.xasq.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend replacement's Find routes, from find.json: the news feeds (one category, important
 * rows only if asked, newest first, in pages of its own size) and the economic calendar of the
 * week around today, whose rows are templates by weekday (0 is Sunday).
 */
class Find {

    private static final int PAGE_SIZE = 5;

    static void register(Backend backend) {
        JsonObject find = backend.data.getAsJsonObject("find");
        backend.route(call -> {
            Backend.User reader = call.userOrNull();
            if (reader != null) {
                backend.doTask(reader, "1003");
            }
            return news(find.getAsJsonArray("news"), call);
        }, "/api/base/information/list");

        backend.route(call -> {
            List<Map<String, Object>> days = new ArrayList<>();
            for (int i = -3; i <= 3; i++) {
                LocalDate day = LocalDate.now().plusDays(i);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("date", day.toString());
                item.put("week", day.getDayOfWeek().getValue() % 7);
                item.put("day", day.getDayOfMonth());
                days.add(item);
            }
            return days;
        }, "/api/base/economic/calendar/list");
        backend.route(call -> ofDay(find.getAsJsonArray("data"), call), "/api/base/economic/data/list");
        backend.route(call -> ofDay(find.getAsJsonArray("events"), call), "/api/base/economic/event/list");
        backend.route(call -> ofDay(find.getAsJsonArray("holidays"), call), "/api/base/economic/holiday/list");
    }

    /** One page of a category; later pages leave out what was released after the first one's requestTime. */
    private static Map<String, Object> news(JsonArray all, Backend.Call call) {
        String category = call.need("categoryId");
        boolean important = call.param("showImportant").equals("1");
        String requestTime = call.param("requestTime").isEmpty() ? Backend.now() : call.param("requestTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement item : all) {
            JsonObject row = item.getAsJsonObject();
            if (row.get("categoryId").getAsString().equals(category) && (!important || row.get("important").getAsInt() > 0)
                    && row.get("releaseTime").getAsString().compareTo(requestTime) <= 0) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.get("releaseTime").getAsString().compareTo(a.get("releaseTime").getAsString()));
        int pageNo = Integer.parseInt(call.need("pageNo"));
        List<JsonObject> page = new ArrayList<>();
        for (int i = (pageNo - 1) * PAGE_SIZE; i >= 0 && i < rows.size() && i < pageNo * PAGE_SIZE; i++) {
            JsonObject row = rows.get(i).deepCopy();
            row.addProperty("requestTime", requestTime);
            page.add(row);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("pageNo", pageNo);
        reply.put("pageSize", PAGE_SIZE);
        reply.put("totalPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        reply.put("totalRow", rows.size());
        reply.put("rows", page);
        return reply;
    }

    /** The templates of the asked day's weekday; none for a date that isn't one. */
    private static JsonArray ofDay(JsonArray templates, Backend.Call call) {
        JsonArray found = new JsonArray();
        try {
            int weekday = LocalDate.parse(call.param("date")).getDayOfWeek().getValue() % 7;
            for (JsonElement item : templates) {
                if (item.getAsJsonObject().get("weekday").getAsInt() == weekday) {
                    found.add(item);
                }
            }
        } catch (DateTimeParseException notADay) {
            // nothing on no day
        }
        return found;
    }
}
