/*
 * Builds a lookup from region-code prefix to place name once, when the class loads, by parsing a
 * comma-separated table of entries. The lookup is exact: only 2- and 4-digit keys exist, so a
 * caller must cut a longer code down to one of those prefixes first.
 */
package com.zenmerex.gaodelbs;

import java.util.HashMap;
import java.util.Map;

/**
 * GB/T 2260 行政区划代码（2位省、4位市、6位区县前缀）到名称；只收省份与湖北各市
 */
public class CityCodeUtils {
    private static final String TABLE = "11北京市,12天津市,13河北省,14山西省,15内蒙古自治区,21辽宁省,22吉林省,23黑龙江省,"
            + "31上海市,32江苏省,33浙江省,34安徽省,35福建省,36江西省,37山东省,41河南省,42湖北省,43湖南省,44广东省,"
            + "45广西壮族自治区,46海南省,50重庆市,51四川省,52贵州省,53云南省,54西藏自治区,61陕西省,62甘肃省,63青海省,"
            + "64宁夏回族自治区,65新疆维吾尔自治区,71台湾省,81香港特别行政区,82澳门特别行政区,"
            + "4201武汉市,4202黄石市,4203十堰市,4205宜昌市,4206襄阳市,4207鄂州市,4208荆门市,4209孝感市,4210荆州市,"
            + "4211黄冈市,4212咸宁市,4213随州市,4228恩施土家族苗族自治州,4290省直辖县级行政区划";
    private static final Map<String, String> NAMES = new HashMap<String, String>();

    static {
        // Each entry is split at its first non-digit character. For example, "4201武汉市" gives the
        // key "4201" and the name "武汉市".
        for (String entry : TABLE.split(",")) {
            int i = 0;
            while (Character.isDigit(entry.charAt(i))) {
                i++;
            }
            NAMES.put(entry.substring(0, i), entry.substring(i));
        }
    }

    public static String get(String code) {
        String name = NAMES.get(code);
        // Any unmatched code, including null (HashMap permits a null key lookup), yields the empty
        // string rather than null.
        return name == null ? "" : name;
    }
}
