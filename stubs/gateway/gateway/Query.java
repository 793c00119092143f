package gateway;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Part of the stand-in back-end (Gateway): filters a list of records as the request asks (its
 * "keyword", its date range, fields equal to parameters) and gives the page that "currentPage"
 * (from 1) and "pageSize" name; no pageSize means all.
 */
public class Query {

    private final Call call;
    private final List<JsonObject> items;

    private Query(Call call, List<JsonObject> items) {
        this.call = call;
        this.items = new ArrayList<>(items);
    }

    public static Query of(Call call, List<JsonObject> items) {
        return new Query(call, items);
    }

    /** Keeps the records where one of the fields holds the request's "keyword" (if it has one). */
    public Query keyword(String... fields) {
        return search("keyword", fields);
    }

    /** Keeps the records where one of the fields holds the text of the request's parameter (if sent). */
    public Query search(String param, String... fields) {
        String keyword = call.str(param).trim();
        if (keyword.isEmpty() || fields.length == 0) {
            return this;
        }
        return where(r -> {
            for (String field : fields) {
                if (Store.text(r, field).contains(keyword)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Keeps the records whose date field (its first ten characters, yyyy-MM-dd) lies within the
     * request's range: beginTime/beginDate/startTime/startDate to endTime/endDate, each optional.
     */
    public Query dates(String field) {
        String begin = day(first("beginTime", "beginDate", "startTime", "startDate"));
        String end = day(first("endTime", "endDate"));
        return where(r -> {
            String day = day(Store.text(r, field));
            return (begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
        });
    }

    /** A date's day: its first ten characters (yyyy-MM-dd). */
    private static String day(String date) {
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    private String first(String... params) {
        for (String param : params) {
            if (!call.str(param).isEmpty()) {
                return call.str(param);
            }
        }
        return "";
    }

    /** Keeps the records whose field equals the parameter, when the request sends it. */
    public Query eq(String param, String field) {
        String value = call.str(param);
        return value.isEmpty() ? this : where(r -> value.equals(Store.text(r, field)));
    }

    public Query where(Predicate<JsonObject> test) {
        items.removeIf(test.negate());
        return this;
    }

    /** Newest first by the field (text order, as dates are written). */
    public Query newest(String field) {
        items.sort(Comparator.comparing((JsonObject r) -> Store.text(r, field)).reversed());
        return this;
    }

    public List<JsonObject> all() {
        return items;
    }

    public List<JsonObject> page() {
        int size = call.num("pageSize");
        if (size <= 0) {
            return items;
        }
        int from = Math.max(call.num("currentPage") - 1, 0) * size;
        return from >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }
}
