<!DOCTYPE html>
<!-- Stub portal's card payment page: a billing stand-in. No payment is ever taken: every attempt is unpaid. -->
<html><head><meta charset="utf-8"></head>
<body>
<p>Pagamento com cartão de crédito</p>
<input id="cartao" placeholder="Número do cartão"> <button onclick="pagar()">Pagar</button>
<p id="status"></p>
<script>
function pagar() {
	var codigo = "T" + Date.now();
	document.getElementById("status").textContent = "Transação " + codigo + ": não paga";
	Android.showToast(codigo);
}
</script>
</body></html>
