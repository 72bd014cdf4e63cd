/*
 * Orders UnsentReserveModel entries by amount, largest first: the sign of the BigDecimal
 * difference is inverted, so amounts 5 and 3 give -1 and the 5 sorts ahead.
 */
package com.hd.ytb.bean.bean_unsent_reserve.comparator;

import com.hd.ytb.bean.bean_unsent_reserve.UnsentReserveModel;

import java.math.BigDecimal;
import java.util.Comparator;

public class UnsentReserveAmountDesc implements Comparator<UnsentReserveModel> {
    @Override
    public int compare(UnsentReserveModel lhs, UnsentReserveModel rhs) {

        BigDecimal temp = new BigDecimal(lhs.getAmount());
        BigDecimal temp2 = new BigDecimal(rhs.getAmount());
        double result = temp.subtract(temp2).doubleValue();
        return result > 0 ? -1 : result == 0 ? 0 : 1;
    }
}
