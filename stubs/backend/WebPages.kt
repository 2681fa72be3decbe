// Stands in for the app's own H5 pages that the backend serves under /webapp: the free layout page (自由排版,
// /webapp/layout) that FreeComposingActivity loads. A plain page speaking the JS bridge calls the activity registers:
// DeviceLoadJavascriptSuccess, getLayoutData (the reimbursement), transferPDFData (the laid-out PDF in base64 chunks),
// and answering canClosePage. Its PDF is written by hand: an A4 page a fapiao (Helvetica, the fapiao's amount and date).
// The 查验 page (/webapp/validate/fapiao?fapiao_ids=..) that FapiaoValidateFragment loads: the fapiaos named of the user
// its fapiao-webapp cookie signs in (number, seller, amount, 查验 state as the app reads it), DeviceLoadJavascriptSuccess
// called on load and a 关闭 button calling closePage.
package backend

import com.google.gson.JsonParser
import com.nortator.fapiaohezi.network.response.FapiaoBean
import java.util.Base64
import validate.ValidateStatus
import validate.getValidateStatus

object WebPages {
    fun page(path: String, store: Store, query: Map<String, String>, cookie: String?): String? = when (path) {
        "/webapp/layout" -> LAYOUT
        "/webapp/validate/fapiao" -> synchronized(store) { validateFapiao(store, query, cookie) }
        else -> null
    }

    private fun esc(text: String?) = text.orEmpty().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    /** The 查验 state the app shows for the fapiao (validate.getValidateStatus). */
    private fun validateState(b: FapiaoBean) = when (b.getValidateStatus()) {
        ValidateStatus.VERIFIED -> "查验通过"
        ValidateStatus.SUSPICIOUS -> "疑似异常"
        ValidateStatus.UNSUPPORTED -> "暂不支持查验"
        ValidateStatus.UNVERIFIED -> "未查验"
    }

    private fun validateFapiao(store: Store, query: Map<String, String>, cookie: String?): String {
        val token = cookie.orEmpty().split(';').map { it.trim() }.firstOrNull { it.startsWith("fapiao-webapp=") }?.substringAfter('=')?.let {
            runCatching { JsonParser.parseString(String(Base64.getDecoder().decode(it))).asJsonObject.get("token").asString }.getOrNull()
        }
        val user = runCatching { store.authenticate(token).first }.getOrNull()
        val ids = query["fapiao_ids"].orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }
        val rows = if (user == null) "<p>登录已失效，请重新登录</p>" else ids.mapNotNull { id -> store.fapiaos[id]?.takeIf { it.userId == user.id } }
            .joinToString("\n", "<ul id=\"fapiaos\">\n", "\n</ul>") { f ->
                "<li data-id=\"${f.id}\">发票号码 ${esc(f.bean.number)} | ${esc(f.bean.seller_name)} | ￥${esc(f.bean.total_amount)} | ${validateState(f.bean)}</li>"
            }
        return """
<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1"><title>发票查验</title></head>
<body>
<h3>发票查验</h3>
$rows
<button id="close">关闭</button>
<script>
function start() {
  var bridge = window.JSBridge;
  bridge.callHandler('DeviceLoadJavascriptSuccess', null, function () {});
  document.getElementById('close').onclick = function () { bridge.callHandler('closePage', null); };
}
if (window.JSBridge) start(); else document.addEventListener('JSBridgeReady', start);
</script>
</body></html>
""".trimIndent()
    }

    private val LAYOUT = """
<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1"><title>自由排版</title></head>
<body>
<h3 id="title">自由排版</h3>
<ol id="fapiaos"></ol>
<button id="generate" disabled>生成PDF</button>
<script>
var fapiaos = [];
function pdfOf(items) {
  var objs = [], pages = [];
  function add(s) { objs.push(s); return objs.length; }
  add('<< /Type /Catalog /Pages 2 0 R >>');
  add('');
  var font = add('<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>');
  items.forEach(function (f, i) {
    var text = ('No.' + (i + 1) + '  ' + (f.spend_date || f.date || '') + '  ' + (f.real_amount || f.total_amount || '')).replace(/[^ -~]/g, '?').replace(/[()\\]/g, '');
    var stream = 'BT /F1 14 Tf 72 760 Td (' + text + ') Tj ET';
    var content = add('<< /Length ' + stream.length + ' >>\nstream\n' + stream + '\nendstream');
    pages.push(add('<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 ' + font + ' 0 R >> >> /Contents ' + content + ' 0 R >>'));
  });
  objs[1] = '<< /Type /Pages /Kids [' + pages.map(function (p) { return p + ' 0 R'; }).join(' ') + '] /Count ' + pages.length + ' >>';
  var out = '%PDF-1.4\n', offsets = [];
  objs.forEach(function (o, i) { offsets.push(out.length); out += (i + 1) + ' 0 obj\n' + o + '\nendobj\n'; });
  var xref = out.length;
  out += 'xref\n0 ' + (objs.length + 1) + '\n0000000000 65535 f \n';
  offsets.forEach(function (o) { out += ('0000000000' + o).slice(-10) + ' 00000 n \n'; });
  return out + 'trailer\n<< /Size ' + (objs.length + 1) + ' /Root 1 0 R >>\nstartxref\n' + xref + '\n%%EOF';
}
function start() {
  var bridge = window.JSBridge;
  bridge.registerHandler('canClosePage', function (params, respond) { respond({ canClose: 1 }); });
  bridge.callHandler('DeviceLoadJavascriptSuccess', null, function () {
    bridge.callHandler('getLayoutData', null, function (data) {
      var r = JSON.parse(data.reimbursement);
      document.getElementById('title').textContent = r.title;
      fapiaos = (r.fapiao_sets || []).reduce(function (all, s) { return all.concat(s.fapiao_list || []); }, []);
      fapiaos.forEach(function (f) {
        var li = document.createElement('li');
        li.textContent = (f.seller_name || '') + ' ' + (f.real_amount || f.total_amount || '');
        document.getElementById('fapiaos').appendChild(li);
      });
      document.getElementById('generate').disabled = false;
    });
  });
  document.getElementById('generate').onclick = function () {
    var data = 'data:application/pdf;base64,' + btoa(pdfOf(fapiaos));
    var size = 30000, total = Math.ceil(data.length / size);
    for (var i = 0; i < total; i++) bridge.callHandler('transferPDFData', { index: i, total: total, data: data.substr(i * size, size) });
  };
}
if (window.JSBridge) start(); else document.addEventListener('JSBridgeReady', start);
</script>
</body></html>
""".trimIndent()
}
