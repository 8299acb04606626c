# Stand-in for the app config server behind http://m.fanboard.example/api/app/getAppConfig.php: answers that path
# on 127.0.0.1:80 with {"app_expire_date":"DATE"}. Usage: python3 stubs/config_server.py yyyyMMdd
import http.server, json, sys


class Handler(http.server.BaseHTTPRequestHandler):
	def do_GET(self):
		if self.path.split('?')[0] != '/api/app/getAppConfig.php':
			return self.send_error(404)
		body = json.dumps({'app_expire_date': sys.argv[1]}).encode()
		self.send_response(200)
		self.end_headers()
		self.wfile.write(body)


http.server.HTTPServer(('127.0.0.1', 80), Handler).serve_forever()
