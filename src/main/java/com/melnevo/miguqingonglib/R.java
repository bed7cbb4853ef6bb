package com.melnevo.miguqingonglib;

public final class R {
    public static final class style {
        public static final int AppBaseTheme=0x7f090091;
        public static final int qg_ActiveButton=0x7f09019b;
        public static final int qg_AppTheme=0x7f09019c;
        public static final int qg_ContentOverlay=0x7f09019d;
        public static final int qg_DialogButton=0x7f09019e;
        public static final int qg_color444444sp16=0x7f09019f;
        public static final int qg_color_primary_sp16=0x7f0901a0;
        public static final int qg_color_primary_sp18=0x7f0901a1;
        public static final int qg_color_red_12=0x7f0901a2;
    }

    public static final class layout {
        public static final int qg_dialog_loading=0x7f030247;
        public static final int qg_init_preset_qg=0x7f030248;
    }

    public static final class string {
        public static final int qg_app_name=0x7f0604a5;
        public static final int qg_edit_check_prompt=0x7f0604a6;
        public static final int qg_hint_input_active_code=0x7f0604a7;
        public static final int qg_toast_migu_qingong_check_already=0x7f0604a8;
        public static final int qg_toast_migu_qingong_success=0x7f0604a9;
        public static final int qg_txt_menu_check=0x7f0604aa;
        public static final int qg_txt_menu_exit=0x7f0604ab;
        public static final int qg_wait_prompt_for_migu_qingong=0x7f0604ac;
    }

    public static final class id {
        public static final int dm_progressBar=0x7f0d079e;
        public static final int qg_check=0x7f0d07a5;
        public static final int qg_edt_check=0x7f0d07a2;
        public static final int qg_exit=0x7f0d07a4;
        public static final int qg_logo=0x7f0d07a0;
        public static final int qg_title_edit=0x7f0d07a1;
        public static final int qg_tvPrompt=0x7f0d079f;
        public static final int qg_wrapper1=0x7f0d07a3;
    }

    public static final class drawable {
        public static final int active_bg=0x7f020054;
        public static final int active_btn=0x7f020055;
        public static final int active_code=0x7f020056;
        public static final int active_logo=0x7f020057;
        public static final int ic_launcher=0x7f020487;
        public static final int qg_dialog_button_bg=0x7f02060b;
        public static final int qg_ic_32_phone=0x7f02060c;
        public static final int qg_input_migu_qingong=0x7f02060d;
        public static final int qg_loading_1=0x7f02060e;
        public static final int qg_loading_2=0x7f02060f;
        public static final int qg_loading_3=0x7f020610;
        public static final int qg_loading_4=0x7f020611;
        public static final int qg_loading_5=0x7f020612;
        public static final int qg_loading_6=0x7f020613;
        public static final int qg_loading_7=0x7f020614;
        public static final int qg_preset_welcome_bg=0x7f020615;
        public static final int qg_wait_progress_animation=0x7f020616;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080019;
        public static final int activity_vertical_margin=0x7f08004c;
    }

    public static final class color {
        public static final int qg_dialog_bg=0x7f0c00ca;
        public static final int qg_dialog_btn_text_color_selector=0x7f0c0102;
        public static final int qg_dialog_text_color=0x7f0c00cb;
        public static final int qg_red=0x7f0c00cc;
        public static final int qg_tab_text_default=0x7f0c00cd;
        public static final int qg_text_disabled=0x7f0c00ce;
        public static final int qg_text_primary=0x7f0c00cf;
        public static final int qg_text_primary_inverse=0x7f0c00d0;
        public static final int qg_title_orange=0x7f0c00d1;
        public static final int qg_transparent=0x7f0c00d2;
    }
}
