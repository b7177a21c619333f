/*
 * Parses a plan's recorded values in two parts under "data". planActuals gives one named row per
 * plan line, each with controls carrying name/value pairs. charts gives named pie charts whose
 * slices each pair a label with a number. The rows and charts are separate lists with no link
 * between them in this code.
 */
package com.calraro.holistichealth.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getPlanActualList: plan rows with their recorded values, and pie charts.
 */
public class GetPlanActualList extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PlanActualsBean> planActuals = new ArrayList<>();
        private List<ChartsBean> charts = new ArrayList<>();

        public List<PlanActualsBean> getPlanActuals() {
            return planActuals;
        }

        public List<ChartsBean> getCharts() {
            return charts;
        }

        public static class PlanActualsBean {
            private String name;
            /** Only "name" and "value" are filled. */
            private List<ControlsBean> controls = new ArrayList<>();

            public String getName() {
                return name;
            }

            public List<ControlsBean> getControls() {
                return controls;
            }
        }

        public static class ChartsBean {
            private String name;
            private List<CakesBean> cakes = new ArrayList<>();

            public String getName() {
                return name;
            }

            public List<CakesBean> getCakes() {
                return cakes;
            }

            public static class CakesBean {
                /**
                 * Read as sent, with no normalising here. If slices are shown as shares of their
                 * sum, values 30 and 10 give 75% and 25%.
                 */
                private float statisticsNum;
                private String statisticsName;

                public float getStatisticsNum() {
                    return statisticsNum;
                }

                public String getStatisticsName() {
                    return statisticsName;
                }
            }
        }
    }
}
