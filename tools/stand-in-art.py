#!/usr/bin/python3
# Makes the stand-in art: each image added for one that was not recovered (an empty vector, a 1x1 GIF, an empty
# Lottie animation) gets one solid shape, in colours that tell them apart. An image-only button's shape carries its
# word, cut out of it (so it reads under an Icon's tint too), from the glyphs of a font on this machine; a control's
# states differ (on: a disc, off: a grey ring); a background is a light rectangle that text stays readable on; a line
# is a thin bar. The launcher icon, decoded as a bitmap (WxApiSender), becomes a PNG. Run once, from the repository:
#   apt-get install python3-fonttools fonts-wqy-microhei && /usr/bin/python3 tools/stand-in-art.py
import glob, hashlib, json, os, re, struct, zlib
from fontTools.pens.svgPathPen import SVGPathPen
from fontTools.pens.transformPen import TransformPen
from fontTools.ttLib import TTFont

RES = 'src/main/res'
EMPTY = '<path android:pathData="M0,0" />'
PALETTE = ['#2A72F5', '#2EA043', '#E8710A', '#8E44AD', '#00897B', '#D93025', '#6D4C41', '#546E7A', '#C2185B', '#3949AB']
LIGHT = ['#DCE8FD', '#DDF1E2', '#FFE8CC', '#EBDDF3', '#D7EFED', '#FADCD9', '#EADFDA', '#E1E7EA']
GREY, RING = '#9E9E9E', '#BDBDBD'
WORDS = {'关闭': 'base_close_gray close close_gray_ic dialog_close drawable_baseline_close_24 fp_ic_dialog_close '
                 'ic_banner_close ic_circle_close ic_close ic_close_blue ic_close_white ic_close_x2 ic_top_close icon_close '
                 'icon_fapiao_close icon_fapiao_empty_video_close icon_how_to_close pic_close push_close rb_close xiugaihang_closed',
         '清除': 'abc_drawable_edit_name_delete clear_edit lcbg_group_input_clear',
         '删除': 'baseico_shanchu fpbd_remove_white ic_fapiao_item_delete nicebill_edit_remove png_tag_delete',
         '返回': 'ic_back ic_title_back icon_back icon_back_arrow icon_back_black',
         '更多': 'fapiao_icon_vector_more ic_home_more ic_home_more_payment_match ic_more ic_more_vertical_gray icon_more_32 '
                 'ic_share_more more_files url_inspector_more',
         '菜单': 'icon_menu_3', '搜索': 'ic_home_search', '我的': 'ic_home_user', '设置': 'ic_setting',
         '帮助': 'ic_help_mark ql_icon_help ql_params_help', '编辑': 'ic_edit_filemore_16', '分享': 'share',
         '复制': 'ic_copy_email', '拍照': 'ic_camera_scan', '发票': 'ic_my_fapiao', '下载': 'ic_file_download_7',
         '添加': 'add_upload zdc_add_photo', '完成': 'ic_nice_bill_manage_checked', '展开': 'baseline_chevron_left_24',
         '新建': 'img_empty_create_reimbursement img_empty_reimbursement_button', '播放': 'img_play_video_guide',
         '上传': 'ql_fapiao_upload', '更新': 'ql_fapiao_consume_auto_update', '升级': 'icon_how_to_upgrade',
         '显示': 'password_visible_ic', '隐藏': 'password_invisible_ic', 'XML': 'ic_xml_file_thumb'}
WORD = {n: w for w, ns in WORDS.items() for n in ns.split()}
ON = set('app_icon_member_rights app_icon_selected_new checkbox_multi_selected ic_check_20 ic_checkbox_on_new '
         'ic_checkbox_select group_all icon_checkbox_checked icon_checked_14 icon_select_circle icon_boss_mode_photo_orange '
         'icon_boss_mode_pic_orange icon_boss_mode_xml_orange ic_zip_batch_vip ic_radio_selected ic_radio_selected_blue '
         'icon_radio_selected ic_state_checked_regular selected_ic item_selected icon_select_xz tb_taitou_unfold_selected '
         'is_audited rb_arcihve password_visible_ic'.split())
OFF = set('app_icon_member_rights_unfinished app_icon_selected_normal icon_option_unselected ic_check_empty_20 '
          'ic_checkbox_off_new group_none icon_checkbox_unchecked icon_unchecked_14 icon_circle icon_boss_mode_photo_gray '
          'icon_boss_mode_pic_gray icon_boss_mode_xml_gray ic_zip_batch_vip_locked ic_radio_unselected '
          'icon_radio_unselected ic_state_checked_empty_regular unselect_ic icon_select_normal is_auditing rb_unarcihve '
          'password_invisible_ic'.split())
LINE = set('bg_reimbursement_item_line tb_company_section_split_line_vip tb_company_section_split_line_not_vip'.split())
BACKGROUND = re.compile(r'^bg_|_bg$|_bg_|^receipt_card_|^more_menu_(card|tail)$|^ic_vip_decorations$|^ql_fapiao_consume_top$'
                        r'|^img_|^illustration_|^prm_img|^fapiao_image_|^js_ykb|^ic_email_holder$|^push_guide$|^tip_icon|round_corner'
                        r'|^icon_vip$|^icon_svip_member$|^avatar_default$')
LOADING = re.compile(r'loading|^reload$|^fp_ocr_alert')
ARROW = re.compile(r'arrow|chevron|^ic_go_ic$|cursor_right|^ic_right(_blue)?$|triangle|^ic_in_bottom$|^icon_next_item$'
                   r'|^base_but|^tb_taitou$')

SIZE = {'inbox_ic_email_home_list_reset': 12}  # beside 13sp text in a 75x26dp button (InboxContent)

DISC = 'M2,12a10,10 0 1,0 20,0a10,10 0 1,0 -20,0Z'
SHAPES = {'ring': DISC + 'M4.5,12a7.5,7.5 0 1,0 15,0a7.5,7.5 0 1,0 -15,0Z', 'rect': 'M0,0H24V24H0Z',
          'line': 'M0,11H24V13H0Z', 'half': 'M12,2A10,10 0 0,1 12,22Z', 'pill': 'M5,3H19A5,5 0 0,1 24,8V16A5,5 0 0,1 19,21'
          'H5A5,5 0 0,1 0,16V8A5,5 0 0,1 5,3Z', 'right': 'M7,4L18,12L7,20Z', 'left': 'M17,4L6,12L17,20Z',
          'down': 'M4,7H20L12,18Z', 'up': 'M4,17H20L12,6Z', 'card': 'M3,2H21A2,2 0 0,1 23,4V20A2,2 0 0,1 21,22H3A2,2 0 0,1 1,20'
          'V4A2,2 0 0,1 3,2Z'}

font = TTFont('/usr/share/fonts/truetype/wqy/wqy-microhei.ttc', fontNumber=0)
glyphs, cmap, em = font.getGlyphSet(), font.getBestCmap(), font['head'].unitsPerEm


def word_path(word, width):
    """The word's glyph outlines, centred in the 24x24 viewport, `width` units wide at most."""
    size = min(9.0, width / sum(glyphs[cmap[ord(c)]].width / em for c in word))
    advance = sum(glyphs[cmap[ord(c)]].width for c in word) * size / em
    x, out = 12 - advance / 2, []
    for c in word:
        pen = SVGPathPen(glyphs, ntos=lambda v: ('%.1f' % v).rstrip('0').rstrip('.'))
        glyphs[cmap[ord(c)]].draw(TransformPen(pen, (size / em, 0, 0, -size / em, x, 12 + size * 0.38)))
        out.append(pen.getCommands())
        x += glyphs[cmap[ord(c)]].width * size / em
    return ''.join(out)


def colour(name):
    for pattern, value in [(r'succeed|passed|done|(?<!un)verified$|37a443|excel_done|i_ent', '#2EA043'),
                           (r'fail|error|reject|over_limit|exceed|red_|shanchu|delete|remove', '#D93025'),
                           (r'warn|alert|duplicated|suspicious|orange|repairing|issue', '#E8710A'),
                           (r'expired', '#757575'), (r'gold|vip(?!_bottom_sheet)|crown|member', '#B8862B'), (r'blue', '#2A72F5'),
                           (r'gray|grey|queuing|unverified|unsupported|white|close|back', '#757575')]:
        if re.search(pattern, name):
            return value
    return hashed(name, PALETTE)


last = {}


def hashed(name, palette):
    """A colour from the name's hash, not the one the previous image (in name order) got from this palette."""
    i = int(hashlib.md5(name.encode()).hexdigest(), 16) % len(palette)
    if palette[i] == last.get(id(palette)):
        i = (i + 1) % len(palette)
    last[id(palette)] = palette[i]
    return palette[i]


def shape(name):
    """(path, fill colour, even-odd) of the one shape that stands for this image."""
    if name in WORD:
        fill = GREY if name in OFF else colour(name)
        return SHAPES['pill'] + word_path(WORD[name], 20), fill, True
    if name == 'bg_picture_select_num':  # behind PictureSelector's white count
        return DISC, '#2A72F5', False
    if name in ON:
        return DISC, colour(name) if re.search('orange|vip|member', name) else '#2A72F5', False
    if name in OFF:
        return SHAPES['ring'], RING, True
    if name in LINE:
        return SHAPES['line'], '#D0D0D0', False
    if BACKGROUND.search(name):
        return SHAPES['rect'], hashed(name, LIGHT), False
    if LOADING.search(name):
        return SHAPES['half'], colour(name), False
    if ARROW.search(name):
        way = ('down' if re.search(r'down|bottom|buton_d|taitou', name) else 'up' if re.search(r'_up|butn_t', name)
               else 'left' if 'left' in name else 'right')
        return SHAPES[way], colour(name) if re.search('blue|gold', name) else GREY, False
    if re.search(r'file|pdf|excel|fapiao|receipt|card|form_style|xml|document|email|attachment|pic|photo|image', name):
        return SHAPES['card'], colour(name), False
    return DISC, colour(name), False


SELECTOR = """<?xml version="1.0" encoding="utf-8"?>
<!-- stand-in art (tools/stand-in-art.py): PictureSelector's check, a disc when selected, a ring when not -->
<selector xmlns:android="http://schemas.android.com/apk/res/android">
  <item android:state_selected="true"><shape android:shape="oval"><solid android:color="#2A72F5" /></shape></item>
  <item><shape android:shape="oval"><stroke android:width="2dp" android:color="#BDBDBD" /></shape></item>
</selector>
"""


def vector(name):
    if name == 'bg_picture_select_check':
        return SELECTOR
    path, fill, even_odd = shape(name)
    size = re.search(r'.+_.+_(\d+)(_blue)?$', name)  # the size a name gives (ic_edit_12), else 24dp as before
    size = int(size.group(1)) if size and 7 <= int(size.group(1)) <= 48 and 'corner' not in name else 24
    size = SIZE.get(name, size)
    return ('<?xml version="1.0" encoding="utf-8"?>\n'
            '<!-- stand-in art (tools/stand-in-art.py): one solid shape; the original image was not recovered -->\n'
            '<vector xmlns:android="http://schemas.android.com/apk/res/android"\n'
            '    android:width="%ddp" android:height="%ddp" android:viewportWidth="24" android:viewportHeight="24">\n'
            '  <path android:fillColor="%s"%s android:pathData="%s" />\n</vector>\n'
            % (size, size, fill, ' android:fillType="evenOdd"' if even_odd else '', path))


def disc_pixels(size, rgb):
    """Rows of RGBA pixels: a disc of `rgb` on transparency."""
    r, rows = size / 2 - 1, []
    for y in range(size):
        rows.append([rgb + (255,) if (x + .5 - size / 2) ** 2 + (y + .5 - size / 2) ** 2 <= r * r else (0, 0, 0, 0)
                     for x in range(size)])
    return rows


def png(rows):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    raw = b''.join(b'\0' + bytes(v for p in row for v in p) for row in rows)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', len(rows[0]), len(rows), 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def gif(rows):
    """A GIF of the disc: colour 1 inside, 0 (transparent) outside; 8-bit LZW codes, the table cleared every 120."""
    rgb = next(p for row in rows for p in row if p[3])[:3]
    pixels, data = [1 if p[3] else 0 for row in rows for p in row], bytearray()
    for i in range(0, len(pixels), 120):
        data += bytes([128] + pixels[i:i + 120])
    data += bytes([129])
    blocks = b''.join(bytes([len(data[i:i + 255])]) + bytes(data[i:i + 255]) for i in range(0, len(data), 255))
    w, h = len(rows[0]), len(rows)
    return (b'GIF89a' + struct.pack('<HHBBB', w, h, 0x80, 0, 0) + bytes((255, 255, 255) + rgb)
            + b'\x21\xf9\x04\x01\x00\x00\x00\x00' + b'\x2c' + struct.pack('<HHHHB', 0, 0, w, h, 0) + b'\x07'
            + blocks + b'\x00\x3b')


for f in sorted(glob.glob(RES + '/drawable/*.xml') + glob.glob(RES + '/mipmap/*.xml')):
    name = os.path.basename(f)[:-4]
    if EMPTY not in open(f).read():
        continue
    if name == 'ic_launcher':  # decoded with BitmapFactory: a PNG, 48 px as mipmap's default density
        os.remove(f)
        open(RES + '/mipmap/ic_launcher.png', 'wb').write(png(disc_pixels(48, (0x2A, 0x72, 0xF5))))
    else:
        open(f, 'w').write(vector(name))
# shown at 42dp by Coil at its own size (ReimbursementCheckDialog): 126 px, three times that
open(RES + '/raw/reimbursement_checking.gif', 'wb').write(gif(disc_pixels(126, (0xE8, 0x71, 0x0A))))
for f in glob.glob(RES + '/raw/*.json'):
    anim = json.load(open(f))
    if not anim['layers']:
        w, h, end = anim['w'], anim['h'], anim['op']
        static = lambda v: {'a': 0, 'k': v}
        anim['layers'] = [{'ddd': 0, 'ind': 1, 'ty': 4, 'nm': 'shape', 'sr': 1, 'ip': 0, 'op': end, 'st': 0, 'bm': 0,
                           'ks': {'o': static(100), 'r': static(0), 'p': static([w / 2, h / 2, 0]),
                                  'a': static([0, 0, 0]), 's': static([100, 100, 100])},
                           'shapes': [{'ty': 'el', 'nm': 'disc', 'p': static([0, 0]), 's': static([w * .8, h * .8])},
                                      {'ty': 'fl', 'nm': 'fill', 'c': static([0.16, 0.45, 0.96, 1]),
                                       'o': static(100), 'r': 1}]}]
        json.dump(anim, open(f, 'w'), separators=(',', ':'))
