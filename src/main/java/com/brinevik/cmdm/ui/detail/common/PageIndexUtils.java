/*
 * Works out which page holds the last of a given number of items and that item's position within
 * the page. The count comes either from a total or from an inclusive start and end number.
 */
package com.brinevik.cmdm.ui.detail.common;

public class PageIndexUtils {
    // Returns {1-based page number, 0-based position within that page}
    public static int[] getPageIndexes(int totalItems, int itemsPerPage) {
        int[] indexes = new int[2];
        if (totalItems == 1) {
            indexes[0] = 1;
            indexes[1] = 0;
        } else if (totalItems > 1) {
            // For example, 25 items at 10 per page gives quotient 2 and remainder 5, so the result
            // is {3, 4}; 20 items gives {2, 9}. An itemsPerPage of 0 throws ArithmeticException,
            // and a total of 0 or less returns {0, 0}.
            int quotient = totalItems / itemsPerPage;
            int remainder = totalItems % itemsPerPage;
            if (remainder == 0) {
                indexes[0] = quotient;
                indexes[1] = itemsPerPage - 1;
            } else {
                indexes[0] = quotient + 1;
                indexes[1] = remainder - 1;
            }
        }
        return indexes;
    }

    public static int[] getPageIndexesInRange(int endNum, int startNum, int itemsPerPage) {
        int[] indexes = new int[2];
        // The range counts both ends: end 30 and start 11 make 20 items, which gives {2, 9} at 10
        // per page.
        int pageNum = endNum - startNum + 1;
        if (pageNum == 1) {
            indexes[0] = 1;
            indexes[1] = 0;
        } else if (pageNum > 1) {
            int quotient = pageNum / itemsPerPage;
            int remainder = pageNum % itemsPerPage;
            if (remainder == 0) {
                indexes[0] = quotient;
                indexes[1] = itemsPerPage - 1;
            } else {
                indexes[0] = quotient + 1;
                indexes[1] = remainder - 1;
            }
        }
        return indexes;
    }
}
