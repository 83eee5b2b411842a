/*
 * Part of the business-centre stand-in (see BizCenter): the restaurant's dining room as the centre
 * keeps it, standing in for the shop's business centre on another machine. The areas and tables are
 * the shop's master data (kept in the centre's state, like the menu in MenuHandlers); a table's state
 * is worked out from the order store (OrderHandlers.book): a table with an open order is in use
 * (fsmtablesteid "2") with that order's persons, number and amount due, any other is free ("1").
 *
 * Socket (service "TableRequest", the terminal's pos.connect.business.table.TableRequest):
 *   getTables() → GetTablesResponse {areas, tables, statuses}
 *   changeTable(orderId, toTableId) → OrderCache (the order now on the other table; when that table
 *   is in use the dishes and persons join its order and the moved order is closed; an unknown table
 *   or the order's own is refused)
 *   getAllTableInfos() → GetAllTableInfosResponse {tableBizModelList: id, name, amount due, opened}
 *   unlockTable(tableId) → {} (the centre keeps no locks; an unknown table is refused)
 *   findTablesWithDish(itemCd, unitCd) → {tables: MenuSearchTableModel of the open orders with that
 *   dish in that unit}
 * Socket (service "FastFoodRequest", the table screen's fast-food tab):
 *   startOrder(billSourceId) → StartFastFoodOrderResponse {fastOrderModel {orderID, mealNumber}, menuItems []}:
 *   a new order with no table in the order store
 * Socket (service "OrderRequest"):
 *   combineTable(tableId) → the name of the table added beside it in its area (拼桌: "A01-1", "A01-2" …);
 *   an unknown table is refused
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class TableHandlers {

    /** The shop's areas and tables (master data). */
    public static final class Room {
        public final List<JSONObject> areas = new ArrayList<>();
        public final List<JSONObject> tables = new ArrayList<>();

        Room() {
            area("A", "大厅", "A01", "A02", "A03", "A04", "A05", "A06");
            area("B", "包间", "B01", "B02");
        }

        private void area(String id, String name, String... tableNames) {
            JSONObject area = new JSONObject(true);
            area.put("fsMAreaId", id);
            area.put("fsMAreaName", name);
            areas.add(area);
            for (String tableName : tableNames) {
                JSONObject table = new JSONObject(true);
                table.put("fsmtableid", tableName);
                table.put("fsmtablename", tableName);
                table.put("fsmareaid", id);
                tables.add(table);
            }
        }

        public JSONObject table(String tableId) {
            for (JSONObject table : tables) {
                if (table.getString("fsmtableid").equals(tableId)) {
                    return table;
                }
            }
            return null;
        }
    }

    private static JSONArray listOf(JSONObject order) {
        JSONArray list = order.getJSONArray("originMenuList");
        return list == null ? new JSONArray() : list;
    }

    private static boolean hasDish(OrderHandlers.Order o, int itemCd, int unitCd) {
        JSONArray dishes = o.dishes();
        for (int i = 0; i < dishes.size(); i++) {
            JSONObject item = dishes.getJSONObject(i);
            JSONObject unit = item.getJSONObject("currentUnit");
            if (item.getIntValue("itemID") == itemCd && unit != null && unit.getIntValue("fiOrderUintCd") == unitCd) {
                return true;
            }
        }
        return false;
    }

    private static String areaName(Room room, String areaId) {
        for (JSONObject area : room.areas) {
            if (area.getString("fsMAreaId").equals(areaId)) {
                return area.getString("fsMAreaName");
            }
        }
        return "";
    }

    public static Room room(BizCenter center) {
        return center.state("tables.room", Room::new);
    }

    private TableHandlers() {
    }

    public static void install(final BizCenter center) {
        center.on("TableRequest.getTables", call -> {
            Room room = room(center);
            OrderHandlers.Book book = OrderHandlers.book(center);
            JSONArray statuses = new JSONArray();
            for (JSONObject table : room.tables) {
                OrderHandlers.Order o = book.onTable(table.getString("fsmtableid"));
                if (o != null) {
                    JSONObject status = new JSONObject(true);
                    status.put("fsmtableid", table.getString("fsmtableid"));
                    status.put("fsmareaid", table.getString("fsmareaid"));
                    status.put("fsmtablesteid", "2");
                    status.put("fssellno", o.order.getString("orderID"));
                    status.put("fiCustSum", o.order.getIntValue("personNum"));
                    status.put("fdExpAmt", o.due());
                    statuses.add(status);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("areas", new JSONArray(new ArrayList<Object>(room.areas)));
            data.put("tables", new JSONArray(new ArrayList<Object>(room.tables)));
            data.put("statuses", statuses);
            return data;
        });
        center.on("TableRequest.getAllTableInfos", call -> {
            OrderHandlers.Book book = OrderHandlers.book(center);
            JSONArray list = new JSONArray();
            for (JSONObject table : room(center).tables) {
                JSONObject info = new JSONObject(true);
                info.put("fsmtableid", table.getString("fsmtableid"));
                info.put("fsmtablename", table.getString("fsmtablename"));
                OrderHandlers.Order o = book.onTable(table.getString("fsmtableid"));
                info.put("fdExpAmt", o == null ? BigDecimal.ZERO : o.due());
                info.put("fsopenhstime", o == null ? "" : o.createTime);
                list.add(info);
            }
            JSONObject data = new JSONObject(true);
            data.put("tableBizModelList", list);
            return data;
        });
        // The centre keeps no table locks of its own: an unlock of a known table always succeeds.
        center.on("TableRequest.unlockTable", call -> {
            if (room(center).table(call.str(0)) == null) {
                throw new BizCenter.Refused(6, "桌台不存在");
            }
            return new JSONObject();
        });
        center.on("TableRequest.findTablesWithDish", call -> {
            Room room = room(center);
            JSONArray found = new JSONArray();
            for (OrderHandlers.Order o : OrderHandlers.book(center).list(OrderHandlers.Order.ORDERING, OrderHandlers.Order.REOPENED)) {
                if (!hasDish(o, call.integer(0), call.integer(1))) {
                    continue;
                }
                JSONObject table = room.table(o.tableId());
                JSONObject row = new JSONObject(true);
                row.put("fsSellNo", o.id());
                row.put("fsMTableId", o.tableId());
                row.put("fsMTableName", o.tableName());
                row.put("fsMAreaId", table == null ? "" : table.getString("fsmareaid"));
                row.put("fsMAreaName", table == null ? "" : areaName(room, table.getString("fsmareaid")));
                JSONObject staff = HostHandlers.hosts(center).staff.get(o.staffId);
                row.put("fsCreateUserName", staff == null ? "" : staff.getString("fsUserName"));
                row.put("fsopenhstime", o.createTime);
                row.put("fsMealNumber", o.order.getString("mealNumber"));
                found.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("tables", found);
            return data;
        });
        center.on("FastFoodRequest.startOrder", call -> {
            // a fast-food order has no table: it is known by its meal number
            OrderHandlers.Order o = OrderHandlers.book(center).open("", "", 1, HostHandlers.userOf(center, call.session()));
            o.order.put("billSourceId", call.str(0));
            JSONObject fastOrder = new JSONObject(true);
            fastOrder.put("orderID", o.id());
            fastOrder.put("mealNumber", o.order.getString("mealNumber"));
            JSONObject data = new JSONObject(true);
            data.put("fastOrderModel", fastOrder);
            data.put("menuItems", new JSONArray());
            return data;
        });
        center.on("TableRequest.changeTable", call -> {
            OrderHandlers.Book book = OrderHandlers.book(center);
            synchronized (book) {
                OrderHandlers.Order o = book.get(call.str(0));
                JSONObject to = room(center).table(call.str(1));
                if (to == null) {
                    throw new BizCenter.Refused(6, "桌台不存在");
                }
                if (to.getString("fsmtableid").equals(o.tableId())) {
                    throw new BizCenter.Refused(6, "已在桌台[" + to.getString("fsmtablename") + "]");
                }
                OrderHandlers.Order there = book.onTable(call.str(1));
                if (there == null) {
                    book.moveTo(o, to.getString("fsmtableid"), to.getString("fsmtablename"));
                    return o.order;
                }
                // 并台: the dishes join the order of the table in use, the moved order is closed
                JSONObject merged = there.order.clone();
                JSONArray dishes = new JSONArray();
                dishes.addAll(listOf(there.order));
                dishes.addAll(listOf(o.order));
                merged.put("originMenuList", dishes);
                merged.put("personNum", there.order.getIntValue("personNum") + o.order.getIntValue("personNum"));
                book.store(there, merged);
                book.close(o, OrderHandlers.Order.CLOSED);
                return there.order;
            }
        });
        center.on("OrderRequest.combineTable", call -> {
            Room room = room(center);
            synchronized (room) {
                JSONObject table = room.table(call.str(0));
                if (table == null) {
                    throw new BizCenter.Refused(6, "桌台不存在");
                }
                int n = 1;
                while (room.table(table.getString("fsmtableid") + "-" + n) != null) {
                    n++;
                }
                JSONObject added = new JSONObject(true);
                added.put("fsmtableid", table.getString("fsmtableid") + "-" + n);
                added.put("fsmtablename", table.getString("fsmtablename") + "-" + n);
                added.put("fsmareaid", table.getString("fsmareaid"));
                room.tables.add(room.tables.indexOf(table) + n, added);
                return added.getString("fsmtablename");
            }
        });
    }
}
