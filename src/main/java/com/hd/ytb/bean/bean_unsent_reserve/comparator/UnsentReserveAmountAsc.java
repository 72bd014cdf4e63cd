/*
 * Orders UnsentReserveModel entries by amount, smallest first, by converting both amounts to
 * BigDecimal and mapping the sign of their difference to 1, 0 or -1; amounts 5 and 3 give 1, so
 * the 5 sorts later.
 */
package com.hd.ytb.bean.bean_unsent_reserve.comparator;

import com.hd.ytb.bean.bean_unsent_reserve.UnsentReserveModel;

import java.math.BigDecimal;
import java.util.Comparator;

public class UnsentReserveAmountAsc implements Comparator<UnsentReserveModel> {
    @Override
    public int compare(UnsentReserveModel lhs, UnsentReserveModel rhs) {

        BigDecimal temp = new BigDecimal(lhs.getAmount());
        BigDecimal temp2 = new BigDecimal(rhs.getAmount());
        double result = temp.subtract(temp2).doubleValue();
        return result > 0 ? 1 : result == 0 ? 0 : -1;
    }
}
