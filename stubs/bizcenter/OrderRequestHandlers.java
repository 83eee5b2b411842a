/*
 * Part of the business-centre stand-in (see BizCenter): what the ordering dialogs ask the centre
 * besides the order itself (the order, with the dishes' requirements, is stored by OrderHandlers).
 * WeighUnitRequest.queryUnitWeight(unit) → the grams the shop set for one such unit of a weighed
 * dish (unitWeights(center), set by the shop's manager), 0 when it set none.
 */
package bizcenter;

import java.math.BigDecimal;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public final class OrderRequestHandlers {

    private OrderRequestHandlers() {
    }

    /** The shop's weights of its weighing units: unit name → grams. */
    public static Map<String, BigDecimal> unitWeights(BizCenter center) {
        return center.state("unitWeights", ConcurrentHashMap::new);
    }

    public static void install(BizCenter center) {
        center.on("WeighUnitRequest.queryUnitWeight", call -> {
            BigDecimal grams = unitWeights(center).get(call.str(0));
            return grams == null ? BigDecimal.ZERO : grams;
        });
    }
}
