/*
 * Describes one car: name, price range, pictures, video, detail, a handsel value, an advert label,
 * guide price, one payment pair, banner images, property rows and a list of instalment plans.
 * Money values are display strings that already carry labels and units, so they can be shown as
 * they are but not calculated with.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

public class NetCarInfo {

    /**
     * car_name : POLO
     * car_price : 2.0-2.1T
     * car_pictures : 1.png
     * car_video :
     * handsel : 0
     * adv_label : 【充电桩补贴】米奇社区务站-球斯特牛！\r\n【现金补贴+冲战金】三万基础补贴或费当场兑现！
     * guide_price : 2.01万
     * pay : {"first_pay":"首付：2.01万","month_pay":"月供：5135"}
     * amortize : [{"first_pay":"首付1.03万","month_pay":"月供 2289起","percentage":"35%","periods":"36期","is_default":1},{"first_pay":"首付2.99万","month_pay":"月供 1240起","percentage":"50%","periods":"36期","is_default":0},{"first_pay":"首付2.35万","month_pay":"月供 2039起","percentage":"35%","periods":"48期","is_default":0},{"first_pay":"首付2.35万","month_pay":"月供 1529起","percentage":"50%","periods":"48期","is_default":0},{"first_pay":"首付3.75万","month_pay":"月供 1229起","percentage":"40%","periods":"60期","is_default":0},{"first_pay":"首付3.75万","month_pay":"月供 1034起","percentage":"50%","periods":"60期","is_default":0}]
     */

    private String car_name;
    /**
     * Holds a range rather than one number in the sample, so it cannot be parsed as a single
     * value.
     */
    private String car_price;
    /**
     * The sample gives one image name here, kept apart from the banner list below.
     */
    private String car_pictures;
    private String car_video;
    private String car_detail;
    /**
     * A String even though the sample value is 0, so compare it as text, e.g. "0".equals(handsel).
     */
    private String handsel;
    /**
     * The sample text contains \r\n sequences, so it can span several lines when shown.
     */
    private String adv_label;
    private String guide_price;
    /**
     * A single first-payment and monthly-payment pair, while amortize holds every plan.
     */
    private PayBean pay;
    private List<InfoBanner> banner;
    private List<AmortizeBean> amortize;

    /**
     * Property rows; null until setPro is called.
     */
    private List<Property> pro;

    public List<Property> getPro() {
        return pro;
    }

    public void setPro(List<Property> pro) {
        this.pro = pro;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getCar_price() {
        return car_price;
    }

    public void setCar_price(String car_price) {
        this.car_price = car_price;
    }

    public String getCar_pictures() {
        return car_pictures;
    }

    public void setCar_pictures(String car_pictures) {
        this.car_pictures = car_pictures;
    }

    public String getCar_video() {
        return car_video;
    }

    public void setCar_video(String car_video) {
        this.car_video = car_video;
    }

    public String getCar_detail() {
        return car_detail;
    }

    public void setCar_detail(String car_detail) {
        this.car_detail = car_detail;
    }

    public String getHandsel() {
        return handsel;
    }

    public void setHandsel(String handsel) {
        this.handsel = handsel;
    }

    public String getAdv_label() {
        return adv_label;
    }

    public void setAdv_label(String adv_label) {
        this.adv_label = adv_label;
    }

    public String getGuide_price() {
        return guide_price;
    }

    public void setGuide_price(String guide_price) {
        this.guide_price = guide_price;
    }

    public PayBean getPay() {
        return pay;
    }

    public void setPay(PayBean pay) {
        this.pay = pay;
    }

    public List<InfoBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<InfoBanner> banner) {
        this.banner = banner;
    }

    public List<AmortizeBean> getAmortize() {
        return amortize;
    }

    public void setAmortize(List<AmortizeBean> amortize) {
        this.amortize = amortize;
    }

    public static class PayBean {
        /**
         * first_pay : 首付：2.01万
         * month_pay : 月供：5135
         */

        private String first_pay;
        private String month_pay;

        public String getFirst_pay() {
            return first_pay;
        }

        public void setFirst_pay(String first_pay) {
            this.first_pay = first_pay;
        }

        public String getMonth_pay() {
            return month_pay;
        }

        public void setMonth_pay(String month_pay) {
            this.month_pay = month_pay;
        }
    }

    /**
     * One instalment plan: down-payment text, monthly text, percentage and periods, each a display
     * string, plus is_default marking the default plan.
     */
    public static class AmortizeBean {
        /**
         * first_pay : 首付1.03万
         * month_pay : 月供 2289起
         * percentage : 35%
         * periods : 36期
         * is_default : 1
         */

        private String first_pay;
        private String month_pay;
        /**
         * Includes the percent sign, e.g. 35%, so it is text, not a number.
         */
        private String percentage;
        /**
         * A count with a unit suffix in the sample, so the digits must be parsed out before use as
         * a number.
         */
        private String periods;
        /**
         * In the sample only the first of six plans has 1 and the rest have 0; nothing here
         * enforces a single default.
         */
        private int is_default;

        public String getPercentage() {
            return percentage;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }

        public String getFirst_pay() {
            return first_pay;
        }

        public void setFirst_pay(String first_pay) {
            this.first_pay = first_pay;
        }

        public String getMonth_pay() {
            return month_pay;
        }

        public void setMonth_pay(String month_pay) {
            this.month_pay = month_pay;
        }

        public String getPeriods() {
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }
}
