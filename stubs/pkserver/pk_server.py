#!/usr/bin/env python3
"""Stand-in for the app's server, which can't be had here: it answers the three calls the streak
PK widget's refresh worker makes, from the data it holds (a JSON file), on 127.0.0.1.

  POST /auth/refresh_token    {token, refreshToken} -> {token, refreshToken, expireAt}; 401 for an unknown refresh token
  POST /widget_sharing/data   {waterUnit, items: [{userId, type}]} -> {items: [{userId, type, status, friendUser, snapshot}]}
  POST /plans/pk_widget_data  {friendPlanIds: [...]} -> {items: [{friendPlanId, status, friendUser, plan, snapshot}]}

The last two need "Authorization: Bearer <token>" with the token the server issued last, else 401.
usage: pk_server.py [--port 8787] [--data stubs/pkserver/data.json]   (port 0 picks a free one)
It prints "listening on http://127.0.0.1:PORT" once it serves.
"""
import argparse
import json
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path


class Handler(BaseHTTPRequestHandler):
    state = {}

    def log_message(self, *args):
        pass

    def answer(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or b"{}")
        state = self.state
        if self.path == "/auth/refresh_token":
            if body.get("refreshToken") != state["refreshToken"]:
                return self.answer(401, {"error": "invalid refresh token"})
            state["issued"] = state.get("issued", 1) + 1
            state["token"] = f"token-{state['issued']}"
            state["refreshToken"] = f"refresh-{state['issued']}"
            expire_at = int(time.time() * 1000) + 3600_000
            return self.answer(200, {"token": state["token"], "refreshToken": state["refreshToken"], "expireAt": str(expire_at)})
        if self.headers.get("Authorization") != f"Bearer {state['token']}":
            return self.answer(401, {"error": "invalid token"})
        if self.path == "/widget_sharing/data":
            items = []
            for item in body.get("items", []):
                key = f"{item['type']}:{item['userId']}"
                shared = json.loads(json.dumps(state.get("healthSharing", {}).get(key, {"status": "NO_SNAPSHOT"})))
                water = shared.get("snapshot", {}).get("water")
                if water is not None:
                    water["unit"] = body.get("waterUnit", "ml")
                items.append({"userId": item["userId"], "type": item["type"], **shared})
            return self.answer(200, {"items": items})
        if self.path == "/plans/pk_widget_data":
            plans = state.get("friendPlans", {})
            items = [{"friendPlanId": plan_id, **plans[plan_id]} for plan_id in body.get("friendPlanIds", []) if plan_id in plans]
            return self.answer(200, {"items": items})
        self.answer(404, {"error": f"no such call: {self.path}"})


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8787)
    parser.add_argument("--data", default=str(Path(__file__).with_name("data.json")))
    args = parser.parse_args()
    Handler.state = json.loads(Path(args.data).read_text())
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print(f"listening on http://127.0.0.1:{server.server_port}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
