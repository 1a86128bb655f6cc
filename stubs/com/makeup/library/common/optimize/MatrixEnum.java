// Stand-in for the maker's utility library: Matrix config keys.
package com.makeup.library.common.optimize;

public enum MatrixEnum {
    clicfg_matrix_resource_detect_interval_millis,
    clicfg_matrix_resource_max_detect_times,
    clicfg_matrix_trace_fps_report_threshold,
    clicfg_matrix_trace_fps_time_slice
}
