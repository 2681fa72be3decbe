// Stands in for the app's own H5 pages that the backend serves under /webapp: the free layout page (自由排版,
// /webapp/layout) that FreeComposingActivity loads. A plain page speaking the JS bridge calls the activity registers:
// DeviceLoadJavascriptSuccess, getLayoutData (the reimbursement), transferPDFData (the laid-out PDF in base64 chunks),
// and answering canClosePage. Its PDF is written by hand: an A4 page a fapiao (Helvetica, the fapiao's amount and date).
package backend

object WebPages {
    fun page(path: String): String? = when (path) {
        "/webapp/layout" -> LAYOUT
        else -> null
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
