package com.zenbefen.android.factory.aliplayer;

public final class R {
    private R(){
    }

    public final static class layout{
        private layout(){
        }

        public final static int debug_view_big = 2131493261;
        public final static int debug_view_small = 2131493262;
        public final static int push_chart_log = 2131493854;
        public final static int push_status_log = 2131493858;
    }
    public final static class color{
        private color(){
        }

        public final static int black = 2131099736;
        public final static int light_black = 2131100023;
        public final static int light_green = 2131100024;
        public final static int light_red = 2131100025;
    }
    public final static class drawable{
        private drawable(){
        }

        public final static int background_oval = 2131231136;
        public final static int background_rect = 2131231137;
        public final static int shape_oval_black = 2131233212;
        public final static int shape_rect_black = 2131233216;
        }
    public final static class string{
        private string(){
        }

        public final static int aliv_err_download_invalid_save_path = 2131755115;
        public final static int alivc_cannot_change_quality = 2131755116;
        public final static int alivc_download_mode_changed = 2131755117;
        public final static int alivc_err_auth_expried = 2131755118;
        public final static int alivc_err_data_error = 2131755119;
        public final static int alivc_err_decode_failed = 2131755120;
        public final static int alivc_err_download_already_added = 2131755121;
        public final static int alivc_err_download_config_not_set = 2131755122;
        public final static int alivc_err_download_config_param_not_right = 2131755123;
        public final static int alivc_err_download_get_key = 2131755124;
        public final static int alivc_err_download_invalid_inputfile = 2131755125;
        public final static int alivc_err_download_invalid_url = 2131755126;
        public final static int alivc_err_download_item_not_add = 2131755127;
        public final static int alivc_err_download_network_timeout = 2131755128;
        public final static int alivc_err_download_no_encrypt_file = 2131755129;
        public final static int alivc_err_download_no_match = 2131755130;
        public final static int alivc_err_download_no_network = 2131755131;
        public final static int alivc_err_download_no_permission = 2131755132;
        public final static int alivc_err_download_no_space = 2131755133;
        public final static int alivc_err_download_request_mts_serveer_error = 2131755134;
        public final static int alivc_err_download_request_saas_server_error = 2131755135;
        public final static int alivc_err_download_server_invalid_param = 2131755136;
        public final static int alivc_err_function_denied = 2131755137;
        public final static int alivc_err_illegalstatus = 2131755138;
        public final static int alivc_err_invalid_inutfile = 2131755139;
        public final static int alivc_err_invalid_param = 2131755140;
        public final static int alivc_err_loading_failed = 2131755141;
        public final static int alivc_err_loading_timeout = 2131755142;
        public final static int alivc_err_media_abort = 2131755143;
        public final static int alivc_err_media_unsopproted = 2131755144;
        public final static int alivc_err_no_inputfile = 2131755145;
        public final static int alivc_err_no_memory = 2131755146;
        public final static int alivc_err_no_network = 2131755147;
        public final static int alivc_err_no_storage_permission = 2131755148;
        public final static int alivc_err_no_support_codec = 2131755149;
        public final static int alivc_err_no_view = 2131755150;
        public final static int alivc_err_play_failed = 2131755151;
        public final static int alivc_err_playauth_parse_failed = 2131755152;
        public final static int alivc_err_read_data_failed = 2131755153;
        public final static int alivc_err_read_metadata_failed = 2131755154;
        public final static int alivc_err_request_data_error = 2131755155;
        public final static int alivc_err_request_error = 2131755156;
        public final static int alivc_err_request_mts_server_error = 2131755157;
        public final static int alivc_err_request_saas_server_error = 2131755158;
        public final static int alivc_err_server_invalid_param = 2131755159;
        public final static int alivc_err_unkown = 2131755160;
        public final static int alivc_err_vencrypted_video_unsuported = 2131755161;
        public final static int alivc_err_video_format_unsupported = 2131755162;
        public final static int alivc_fd_definition = 2131755163;
        public final static int alivc_hd_definition = 2131755164;
        public final static int alivc_hq_definition = 2131755165;
        public final static int alivc_k2_definition = 2131755166;
        public final static int alivc_k4_definition = 2131755167;
        public final static int alivc_ld_definition = 2131755168;
        public final static int alivc_mts_fhd_definition = 2131755169;
        public final static int alivc_mts_hd_definition = 2131755170;
        public final static int alivc_mts_ld_definition = 2131755171;
        public final static int alivc_mts_sd_definition = 2131755172;
        public final static int alivc_mts_xld_definition = 2131755173;
        public final static int alivc_no_mediaplayer = 2131755174;
        public final static int alivc_od_definition = 2131755175;
        public final static int alivc_quality_same = 2131755176;
        public final static int alivc_sd_definition = 2131755177;
        public final static int alivc_sq_definition = 2131755178;
        public final static int alivc_success = 2131755179;
        public final static int app_name = 2131755286;
        public final static int audio_encode_fail_remind = 2131755299;
        public final static int debug_aspd = 2131755619;
        public final static int debug_audiouploadlatest = 2131755620;
        public final static int debug_basic_data = 2131755621;
        public final static int debug_bitrate_control = 2131755622;
        public final static int debug_buffersizelatest = 2131755623;
        public final static int debug_cpu = 2131755624;
        public final static int debug_drop_audioupload = 2131755625;
        public final static int debug_drop_packet = 2131755626;
        public final static int debug_drop_videoupload = 2131755627;
        public final static int debug_fps = 2131755628;
        public final static int debug_fps_videocapture = 2131755629;
        public final static int debug_fps_videoencode = 2131755630;
        public final static int debug_fps_videorender = 2131755631;
        public final static int debug_fps_videoupload = 2131755632;
        public final static int debug_function_text = 2131755633;
        public final static int debug_mem = 2131755634;
        public final static int debug_queue_audioencode = 2131755635;
        public final static int debug_queue_audioupload = 2131755636;
        public final static int debug_queue_buffer = 2131755637;
        public final static int debug_queue_videoencode = 2131755638;
        public final static int debug_queue_videorender = 2131755639;
        public final static int debug_queue_videoupload = 2131755640;
        public final static int debug_res = 2131755641;
        public final static int debug_sendtimelatest = 2131755642;
        public final static int debug_spd = 2131755643;
        public final static int debug_system_data = 2131755644;
        public final static int debug_url = 2131755645;
        public final static int debug_videouploadlatest = 2131755646;
        public final static int debug_vspd = 2131755647;
        public final static int disconnect_remind = 2131755667;
        public final static int download_error_curl_download = 2131755670;
        public final static int download_error_curl_init = 2131755671;
        public final static int download_error_curl_opt = 2131755672;
        public final static int download_error_dest_open_fail = 2131755673;
        public final static int download_error_disk_full = 2131755674;
        public final static int download_error_invalid_secret_image = 2131755675;
        public final static int download_error_source_open_fail = 2131755676;
        public final static int download_error_stopped = 2131755677;
        public final static int download_error_unkown = 2131755678;
        public final static int download_error_url_size = 2131755679;
        public final static int net_busy_remind = 2131756341;
        public final static int on_flash_light_remind = 2131756444;
        public final static int open_camera_fail_remind = 2131756445;
        public final static int open_mic_fail_remind = 2131756448;
        public final static int push_err_unsupported_resolution = 2131756565;
        public final static int push_err_unsupported_samplerate = 2131756566;
        public final static int video_encode_fail_remind = 2131757624;
    }
    public final static class id{
        private id(){
        }

        public final static int audio_bitrate = 2131296657;
        public final static int audio_fps = 2131296668;
        public final static int back = 2131296715;
        public final static int big_window_layout = 2131296741;
        public final static int clear = 2131296979;
        public final static int close = 2131296989;
        public final static int close_relative = 2131296995;
        public final static int cpu_change = 2131297299;
        public final static int current_cpu = 2131297325;
        public final static int current_mem = 2131297326;
        public final static int data_list = 2131297352;
        public final static int diagram_list = 2131297415;
        public final static int log_check = 2131299023;
        public final static int mem_change = 2131299132;
        public final static int opera_button = 2131299744;
        public final static int preview_button = 2131299993;
        public final static int pts = 2131300040;
        public final static int push_button = 2131300052;
        public final static int push_chart_log = 2131300053;
        public final static int push_status_log = 2131300056;
        public final static int small_window_layout = 2131300648;
        public final static int stop = 2131301074;
        public final static int text = 2131301177;
        public final static int video_bitrate = 2131301965;
        public final static int video_fps = 2131301983;
    }
}
