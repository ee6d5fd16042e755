#!/usr/bin/env python3
"""Stand-in for the order server, which is outside this project: keeps the order of the JSON file
given at its start in memory and answers the app's cancelOrderByUser and repeatOrderByUser on this
machine. --maintenance makes every answer carry systemUpdate "2"."""
import argparse
import json
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs

ORDER_NOT_FOUND, ORDER_NOT_CANCELLABLE = "101", "102"  # as helpers/MessageStatusCode maps them


def answer(order, call, fields):
    """(RESULT, message, data) of a call."""
    if fields.get("order_id", [None])[0] != order["orderId"]:
        return "NO", ORDER_NOT_FOUND, []
    if call == "/repeatOrderByUser":
        return "YES", "", [{key: item[key] for key in ("itemName", "quantity", "subTotal")} for item in order["itemDetail"]]
    if order["isCancel"] != "1":
        return "NO", ORDER_NOT_CANCELLABLE, []
    order.update(orderStatus="6", isCancel="0")
    return "YES", "", [order]


def main():
    parser = argparse.ArgumentParser(description=__doc__)
    parser.add_argument("order")
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--maintenance", action="store_true")
    args = parser.parse_args()
    with open(args.order, encoding="utf-8") as f:
        order = json.load(f)

    class Handler(BaseHTTPRequestHandler):
        def do_POST(self):
            if self.path not in ("/cancelOrderByUser", "/repeatOrderByUser"):
                return self.send_error(404)
            fields = parse_qs(self.rfile.read(int(self.headers["Content-Length"])).decode())
            result, message, data = answer(order, self.path, fields)
            body = json.dumps({"RESULT": result, "message": message, "systemUpdate": "2" if args.maintenance else "0",
                               "data": data}).encode()
            self.send_response(200)
            self.send_header("Content-Type", "application/json")
            self.end_headers()
            self.wfile.write(body)

    HTTPServer(("localhost", args.port), Handler).serve_forever()


if __name__ == "__main__":
    main()
