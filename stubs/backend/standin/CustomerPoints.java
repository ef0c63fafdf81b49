// Stand-in backend (stubs/backend): the endpoints of module customerPoint (points, their vouchers and bonuses).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: module "customerPoint" (EmoneyPointActivity, EmoneyDetailPointActivity,
 * EmoneyPointCanTake, EmoneyBonusPointActivity). The voucher catalogue and the bonuses on offer are
 * outside systems (Outside, payments-outside.json); the customer's points are the stand-in's.
 * inquiryVoucherList: the catalogue, each voucher with all 13 keys the list reads.
 * inquiryRedeemPoint?amount / redeemPoint?amount&accountNumber&pin: the points to redeem must be
 * above 0 and at most the customer's points (IB-3001); redeemPoint checks the PIN and deducts them.
 * inquiryBonusPoint: the bonuses the customer has not taken yet [{id,title,description,date,point}].
 * getPoint?id&amount: takes that bonus once (IB-3002 otherwise) and adds its points.
 */
final class CustomerPoints {

    private CustomerPoints() {
    }

    static void register(final Backend backend) {
        backend.register("customerPoint/inquiryVoucherList", new Endpoint() {
            @Override
            public String answer(Request request) {
                backend.customers.session(request);
                List<Object> vouchers = new ArrayList<Object>();
                for (Map<String, Object> voucher : Outside.list("pointVouchers")) {
                    Map<String, Object> row = Json.obj("created", "01 12 2026 00:00:00", "createdby", "admin",
                            "updated", "01 12 2026 00:00:00", "updatedby", "admin");
                    row.putAll(voucher);
                    vouchers.add(row);
                }
                return Json.write(vouchers);
            }
        });
        backend.register("customerPoint/inquiryRedeemPoint", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                long points = redeemable(customer, request);
                return Json.write(Json.obj("amount", String.valueOf(points)));
            }
        });
        backend.register("customerPoint/redeemPoint", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                long points = redeemable(customer, request);
                Ledger.checkPin(customer, request.param("pin"));
                customer.points -= points;
                return Json.write(Json.obj("poin", String.valueOf(customer.points)));
            }
        });
        backend.register("customerPoint/inquiryBonusPoint", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                List<Object> open = new ArrayList<Object>();
                for (Map<String, Object> bonus : Outside.list("bonusPoints")) {
                    if (!customer.bonusTaken.contains(String.valueOf(bonus.get("id")))) {
                        open.add(Json.obj("id", bonus.get("id"), "title", bonus.get("title"), "description", bonus.get("description"),
                                "date", bonus.get("date"), "point", String.valueOf(bonus.get("point"))));
                    }
                }
                return Json.write(open);
            }
        });
        backend.register("customerPoint/getPoint", new Endpoint() {
            @Override
            public String answer(Request request) {
                Customer customer = backend.customers.session(request);
                String id = request.required("id");
                Map<String, Object> bonus = Outside.find("bonusPoints", "id", id);
                if (bonus == null || customer.bonusTaken.contains(id)
                        || Outside.number(bonus.get("point")) != Outside.amount(request.required("amount"))) {
                    throw new Fault("IB-3002", "Bonus poin tidak tersedia");
                }
                customer.bonusTaken.add(id);
                customer.points += Outside.number(bonus.get("point"));
                return Json.write(Json.obj("poin", String.valueOf(customer.points)));
            }
        });
    }

    private static long redeemable(Customer customer, Request request) {
        long points = Outside.amount(request.required("amount"));
        if (points <= 0 || points > customer.points) {
            throw new Fault("IB-3001", "Poin tidak mencukupi");
        }
        return points;
    }
}
