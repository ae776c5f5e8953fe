// Stand-in for the app's content and news service (JsonService.svc), which can't be had here.
// Node.js built-ins only. It serves what the app asks for from content.json and files/:
//   GET  /mobilejsonservice/JsonService.svc/GetDetails/<deviceId>            the whole content
//   GET  /mobilejsonservice/JsonService.svc/GetIncrementalDetails/<yyyy-MM-dd> rows modified since
//   GET  /mobilejsonservice/JsonService.svc/Registration/<deviceId>/<name>/<email>/<mobile>
//   POST /mobilejsonservice/JsonService.svc  SOAP 1.1, actions GetTickerDetails and GetNewsDetails
//   GET  /images/<file>, /docs/<file>                                         the files in files/
//   GET  /registrations                                                       what was registered
// The app's host names point here through a hosts file (stubs/hosts). Port: $PORT, default 80.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');

const content = JSON.parse(fs.readFileSync(path.join(__dirname, 'content.json'), 'utf8'));
const filesDir = path.join(__dirname, 'files');
const SERVICE = '/mobilejsonservice/JsonService.svc';
const registrations = [];

function json(res, body) {
  const data = Buffer.from(JSON.stringify(body));
  res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': data.length });
  res.end(data);
}

function details(since) {
  const changed = (rows) => rows.filter((r) => since === undefined || r.ModifiedDate >= since);
  return {
    Success: '1',
    ConfigDetail: content.ConfigDetail,
    [since === undefined ? 'RichTxtPagedetail' : 'RichTxtBoxPagedetail']: changed(content.RichTxtPagedetail),
    DynamicPagedetail: changed(content.DynamicPagedetail),
    LinkPagedetail: changed(content.LinkPagedetail),
    PublicationDetail: changed(content.PublicationDetail),
  };
}

function register(parts) {
  let fields;
  try {
    fields = parts.map(decodeURIComponent);
  } catch (e) {
    return { Success: '0' };
  }
  const [deviceId, name, email, mobile] = fields;
  const valid = parts.length === 4 && deviceId && name && /^[\w.-]+@([\w-]+\.)+[A-Za-z]{2,4}$/.test(email)
    && /^\d{10}$/.test(mobile);
  if (valid) registrations.push({ deviceId, name, email, mobile });
  return { Success: valid ? '1' : '0' };
}

// The SOAP results are JSON arrays sent as the result element's text.
const soapActions = {
  GetTickerDetails: () => content.Ticker.map((t) => ({ t_text: t.text, t_url: t.url })),
  GetNewsDetails: () => content.News.map((n) => ({
    n_date: '/Date(' + Date.parse(n.date) + ')/', n_heading: n.heading, url: n.url,
  })),
};

function xmlEscape(text) {
  return text.replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;');
}

function soap(req, res) {
  const action = (req.headers.soapaction || '').replace(/"/g, '').split('/').pop();
  const envelope = (status, body) => {
    res.writeHead(status, { 'Content-Type': 'text/xml; charset=utf-8' });
    res.end('<s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/"><s:Body>' + body
      + '</s:Body></s:Envelope>');
  };
  if (!soapActions[action]) {
    envelope(500, '<s:Fault><faultcode>s:Client</faultcode><faultstring>Unknown action ' + xmlEscape(action)
      + '</faultstring></s:Fault>');
    return;
  }
  envelope(200, '<' + action + 'Response xmlns="http://tempuri.org/"><' + action + 'Result>'
    + xmlEscape(JSON.stringify(soapActions[action]())) + '</' + action + 'Result></' + action + 'Response>');
}

function file(res, name) {
  const target = path.join(filesDir, path.basename(name));
  fs.readFile(target, (err, data) => {
    if (err) {
      res.writeHead(404);
      res.end();
      return;
    }
    const types = { '.png': 'image/png', '.pdf': 'application/pdf' };
    res.writeHead(200, { 'Content-Type': types[path.extname(target)] || 'application/octet-stream',
      'Content-Length': data.length });
    res.end(data);
  });
}

const server = http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  const parts = url.pathname.split('/').filter((p) => p !== '');
  console.log(req.method, url.pathname);
  if (req.method === 'POST' && url.pathname === SERVICE) {
    req.resume();
    req.on('end', () => soap(req, res));
  } else if (url.pathname.startsWith(SERVICE + '/GetDetails/')) {
    json(res, { GetDetailsResult: parts.length === 4 ? details() : { Success: '0' } });
  } else if (url.pathname.startsWith(SERVICE + '/GetIncrementalDetails/')) {
    const since = parts[3] || '';
    json(res, { GetIncrementalDetailsResult: /^\d{4}-\d{2}-\d{2}$/.test(since) ? details(since) : { Success: '0' } });
  } else if (url.pathname.startsWith(SERVICE + '/Registration/')) {
    json(res, { RegistrationResult: register(url.pathname.split('/').slice(4)) });
  } else if (parts[0] === 'images' || parts[0] === 'docs') {
    file(res, parts.slice(1).join('/'));
  } else if (url.pathname === '/registrations') {
    json(res, registrations);
  } else {
    res.writeHead(404);
    res.end();
  }
});

server.listen(Number(process.env.PORT || 80), '127.0.0.1', () => {
  console.log('stand-in service listening on port ' + server.address().port);
});
